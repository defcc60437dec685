/*
 * Handles the continue click on the pick slip review by branching on the user held in shared
 * Compose state. An authenticated user either runs the supplied continue action at once, when the
 * employee-play flag is set, or goes through the environment's permission request for the two
 * listed permissions under the pick slip review continue flow. A user who is not authenticated has
 * the current entry amount and a login start tracked, and then the login intent is launched.
 */
package com.jalvolia.minotia.ui.bottomsheets

import a6.UserAccount
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions
import com.jalvolia.minotia.tracking.EntryAmountTracking
import com.jalvolia.minotia.tracking.common.auth.AuthFlow
import com.jalvolia.minotia.tracking.common.auth.AuthFlowStarted
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel

//ContinueClick section
class PickSlipReviewContinueClick(
    private val viewModel: PickExperienceViewModel,
    private val entryAmount: MutableState<Double>,
    private val startForLoginResult: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val isEmployeePlayEnabled: MutableState<Boolean>,
    private val pickSlipReviewContinueAction: () -> Unit,
    private val userDelegate: MutableState<UserAccount>
) : () -> Unit {
    override fun invoke() {
        val user by userDelegate
        // Only an exact true passes, so any other value of isAuthenticated falls through to the
        // login branch.
        if (user?.isAuthenticated == true) {
            if (isEmployeePlayEnabled.value) {
                pickSlipReviewContinueAction()
            } else {
                viewModel.environment.requirePermissions(
                    listOf(
                        MinoTiaPermissions.ViewMinoTia,
                        MinoTiaPermissions.AllowMinoTiaEntry
                    ),
                    CoreFlow.PICKSLIP_REVIEW_CONTINUE
                )
            }
        } else {
            viewModel.store.dispatch(EntryAmountTracking(entryAmount.value))
            viewModel.store.dispatch(AuthFlowStarted(AuthFlow.LOGIN, null))
            startForLoginResult.launch(viewModel.environment.loginIntent())
        }
    }
}
