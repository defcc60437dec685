/*
 * Adapts a Compose activity-result launcher into a function of Intent, so invoking it launches
 * that intent through the launcher.
 */
package com.jalvolia.minotia.ui.bottomsheets

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult

class LaunchLoginIntent(private val startForLoginResult: ManagedActivityResultLauncher<Intent, ActivityResult>) :
    (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        startForLoginResult.launch(intent)
    }
}
