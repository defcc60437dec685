/*
 * Zero-argument callback that gets a login Intent from the view model's result handler and starts
 * it through the supplied activity-result launcher.
 */
package com.jalvolia.minotia.ui.devsettings

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import kotlin.jvm.internal.Lambda

internal class LoginLaunchAction(
    private val startForLoginResult: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val viewModel: DevSettingsViewModel,
    private val context: Context,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // The intent is built fresh on each invocation from the captured context.
        startForLoginResult.launch(viewModel.resultHandler.createLoginIntent(context))
    }
}
