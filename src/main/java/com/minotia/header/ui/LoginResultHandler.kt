/*
 * Launches the login result launcher with an intent handed in from outside.
 */
package com.minotia.header.ui

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult

internal class LoginResultHandler(
        private val startForLoginResultHeaderHandler: ManagedActivityResultLauncher<Intent, ActivityResult>?
) : (Intent?) -> Unit {
    override fun invoke(intent: Intent?) {
        // A null intent or a null launcher leaves nothing launched; no error is raised.
        intent?.let {
            startForLoginResultHeaderHandler?.launch(intent)
        }
    }
}
