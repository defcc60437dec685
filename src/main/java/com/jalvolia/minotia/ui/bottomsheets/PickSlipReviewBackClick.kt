/*
 * Handles the back click on the pick slip review dialog by dispatching store actions in a fixed
 * order. Every dialog type is dismissed, but only a cancelled draft group also resets the pick
 * slip and leaves the screen.
 */
package com.jalvolia.minotia.ui.bottomsheets

import a6.ClearDraftGroupAction
import a6.LoadFilteredPicksAction
import a6.SetPickSlipLoading
import androidx.compose.runtime.MutableState
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.minotia.state.DialogType
import n7.DismissDialogAction

class PickSlipReviewBackClick(
    private val viewModel: PickExperienceViewModel,
    private val onBackPressed: () -> Unit,
    private val dialogTypeDelegate: MutableState<DialogType?>
) : () -> Unit {
    override fun invoke() {
        viewModel.store.dispatch(DismissDialogAction)
        if (dialogTypeDelegate.value == DialogType.DRAFTGROUP_CANCELLED) {
            viewModel.store.dispatch(
                LoadFilteredPicksAction(
                    viewModel.store.state.eventGamesDelegate.eventGroupId,
                    30
                )
            )
            viewModel.store.dispatch(SetPickSlipLoading(false))
            viewModel.store.dispatch(ClearDraftGroupAction)
            // Navigation comes last, after the picks reload, the loading flag and the draft group
            // have been reset in the store.
            onBackPressed()
        }
    }
}
