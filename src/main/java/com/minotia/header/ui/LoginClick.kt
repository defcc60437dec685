/*
 * Handles a login tap by logging a login-clicked event for the source screen, then an auth-started
 * event for the login flow with a null second argument, then launching the login intent through
 * the activity result launcher.
 */
package com.minotia.header.ui

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.minotia.tracking.common.auth.AuthFlow
import com.jalvolia.minotia.tracking.common.auth.AuthStarted
import com.minotia.header.viewmodel.MinoTiaHeaderViewModel
import com.minotia.header.tracking.LoginClicked

internal class LoginClick(
        private val headerViewModel: MinoTiaHeaderViewModel,
        private val sourceScreen: EventScreen,
        private val startForLoginResultHeaderHandler: ManagedActivityResultLauncher<Intent, ActivityResult>?,
) : () -> Unit {
    override fun invoke() {
        headerViewModel.store.eventTracker().invoke(
                LoginClicked(sourceScreen)
        )
        headerViewModel.store.eventTracker().invoke(
                AuthStarted(AuthFlow.LOGIN, null)
        )

        // With a null launcher both events are still logged but nothing opens, and the safe call
        // skips evaluating the argument, so loginIntentFactory is not called.
        startForLoginResultHeaderHandler?.launch(headerViewModel.environment.dependencies.loginIntentFactory())
    }
}
