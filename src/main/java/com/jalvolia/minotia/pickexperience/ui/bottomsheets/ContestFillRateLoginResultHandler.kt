/*
 * Registers a remembered activity-result launcher for the login flow and inspects the result's
 * extras when it returns. A web load failure or a result code other than OK stops there. Otherwise
 * the serialized account result decides whether the view model reloads the user state.
 */
package com.jalvolia.minotia.pickexperience.ui.bottomsheets

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import com.jalvolia.accountplatform.results.APFailure
import com.jalvolia.accountplatform.results.APRegistrationSuccess
import com.jalvolia.accountplatform.results.LoginAuthenticated
import com.jalvolia.accountplatform.results.Restricted
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel

/**
 * The launcher of the login page that the contest fill sheet opens for a signed-out user. A login,
 * a restricted login or a new registration refreshes the pick experience's user, so the sheet
 * shows the signed-in content; a web load failure or a cancel changes nothing. [context] is the
 * host's, kept for the result handling that needs one.
 */
@Composable
fun getStartForLoginResultContestFillRateHandler(
    viewModel: PickExperienceViewModel,
    @Suppress("UNUSED_PARAMETER") context: Context,
): ManagedActivityResultLauncher<Intent, ActivityResult> =
    rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val extras = result.data?.extras
        // A missing extra, an extra of another type or a result with no data all give null here.
        val webLoadFailure = extras?.getSerializable("WebLoadFailure") as? APFailure
        // Both checks are needed, because an OK code can still carry a web load failure. A
        // cancelled result never reaches the account result.
        if (webLoadFailure == null && result.resultCode == Activity.RESULT_OK) {
            // Only the three successful outcomes call refreshUserState, always with isKeyReset
            // false. Any other account result, or none, falls into the empty branch.
            when (extras?.getSerializable("AP_RESULT")) {
                is LoginAuthenticated, is Restricted, is APRegistrationSuccess ->
                    viewModel.refreshUserState(isKeyReset = false)
                else -> {}
            }
        }
    }
