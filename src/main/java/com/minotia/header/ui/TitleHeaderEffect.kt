package com.minotia.header.ui

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.minotia.header.viewmodel.HeaderViewModel
import store.SetLoginHandler

/**
 * Suspends only for the dispatch. The store keeps a lambda that captures this launcher, so it
 * launches login intents through whichever launcher was dispatched most recently.
 */
suspend fun titleHeaderEffect(
    headerViewModel: HeaderViewModel,
    startForLoginResultHeaderHandler: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {
    // Hand the login launcher to the store so the login flow can be started from the header
    headerViewModel.store.dispatch(
        SetLoginHandler { intent ->
            startForLoginResultHeaderHandler.launch(intent)
        }
    )
}
