package com.jalvolia.minotia

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import com.jalvolia.minotia.bootstrapping.BootstrapSystem
import com.jalvolia.minotia.ui.theme.MinoTiaTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/** The app's only launcher activity; it hosts the whole Compose UI. */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    @Inject
    lateinit var bootstrapSystem: BootstrapSystem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Settings first, then the Firebase app and Remote Config they name.
        lifecycleScope.launch { bootstrapSystem.start() }
        setContent {
            MinoTiaTheme {
                Surface(Modifier.fillMaxSize(), color = MaterialTheme.colors.primary) {
                    Box(contentAlignment = Alignment.Center) {
                        Text(stringResource(R.string.app_name), color = MaterialTheme.colors.onPrimary)
                    }
                }
            }
        }
    }
}
