/*
 * Handles the action that opens the pick slip. When the store's pick slip holds picks, it
 * dispatches a draft-group action for the current id and a load action, then an edit action if
 * allowed, and finally opens the bottom sheet.
 */
package com.jalvolia.minotia.ui

import redux.DraftGroupAction
import redux.DraftGroupEditAction
import redux.PickExperienceLoadAction
import redux.UserAccount
import androidx.compose.runtime.State
import com.jalvolia.minotia.redux.pickexperience.PickExperienceType
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel

private class PickSlipNavigationLambda(
    private val viewModel: PickExperienceViewModel,
    private val latestUser: State<UserAccount>,
    private val onNavigatePickSlipBottomSheet: () -> Unit,
    private val draftGroupIdFromState: State<Int?>,
) : () -> Unit {

    override fun invoke() {
        // With an empty pick slip nothing is dispatched and the sheet is not opened.
        if (viewModel.store.state().value.pickSlip.picks.isNotEmpty()) {
            viewModel.store.dispatch().invoke(DraftGroupAction(draftId = draftGroupIdFromState.value))
            viewModel.store.dispatch().invoke(PickExperienceLoadAction)
            // Switch to edit mode when the user allows it and the feature is enabled
            if (latestUser.value.canEditPicks == true && viewModel.environment.editPicksFeature().isEnabled()) {
                // canEditPicks is nullable, so null counts as not allowed, and the feature flag
                // must also be enabled.
                viewModel.store.dispatch().invoke(
                    DraftGroupEditAction(
                        draftId = draftGroupIdFromState.value,
                        actionType = PickExperienceType.EDIT_PICKS
                    )
                )
            }
            // This is called only after every dispatch above has been sent.
            onNavigatePickSlipBottomSheet()
        }
    }

}
