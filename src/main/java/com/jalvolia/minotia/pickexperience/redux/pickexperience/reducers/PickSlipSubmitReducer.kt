package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.BottomSheetDialogConfig
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.DismissBottomSheetAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.EntryAmountAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipContestAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipContestListAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipDraftGroupAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipEntryAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipQueryAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipSubmitStatusAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipSubmitStatusSetAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ProposedEntryAmountAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SubmitInProgressAction
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.SubmitStatus
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.SubmittedLineup
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.PickEntryState
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.ShareEntryDialogState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.LineupAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ShareEntryDialogAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ShareEntryErrorShown
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ReuseSubmitted
import com.jalvolia.redux.Action

/**
 * Writes what PickSlipMiddlewareFunction dispatches into the pick slip's state: a query or entry
 * starts a call, the proposal's amounts and contests (the contest breakdown), the refused
 * correlation, the slip's status (a placed entry shows the success layover) and the information
 * sheet to show.
 */
val pickSlipSubmitReducer: (PickExperienceState, Action) -> PickExperienceState = { state, action ->
    val pickSlip = state.pickSlip
    when (action) {
        is PickSlipQueryAction -> state.copy(pickSlip = pickSlip.copy(isSubmitting = true))
        // The picks entered, as the success layover shows them.
        is PickSlipEntryAction -> state.copy(
            pickSlip = pickSlip.copy(
                isSubmitting = true,
                pickEntry = PickEntryState(state.lineupState2.selections.size, state.lineupState2.selections),
            ),
        )
        is SubmitInProgressAction -> state.copy(pickSlip = pickSlip.copy(isSubmitting = action.inProgress))
        is ProposedEntryAmountAction -> state.copy(pickSlip = pickSlip.copy(proposedEntryAmount = action.amount))
        is EntryAmountAction -> state.copy(pickSlip = pickSlip.copy(entryAmount = action.amount))
        is PickSlipContestListAction -> state.copy(pickSlip = pickSlip.copy(contestGroupId = action.contestGroupId))
        is PickSlipSubmitStatusAction -> state.copy(
            pickSlip = pickSlip.copy(proposal = action.pickSlipResponse, contests = action.contestResponse.contests),
        )
        // A placed entry brings up the home's submission-success layover.
        // The layover shows the entry as placed: its amount and picks.
        is PickSlipSubmitStatusSetAction -> if (action.status == SubmitStatus.SUCCESS) {
            state.copy(
                pickSlip = pickSlip.copy(
                    submitStatus = action.status,
                    // The multiplier is the most the pick group's payout table pays for this many picks.
                    submittedLineup = SubmittedLineup(
                        entryFee = pickSlip.entryAmount.toDouble(),
                        multiplier = state.entrySuggestionState.payoutPackages
                            .firstOrNull { it.pickSetSize == pickSlip.pickEntry.players.size }?.maxGuaranteedMultiplier ?: 0.0,
                    ),
                ),
                isSubmissionSuccessfulOverlayDisplayed = true,
            )
        } else {
            state.copy(pickSlip = pickSlip.copy(submitStatus = action.status))
        }
        is LineupAction.SubmissionLayoverShown -> state
        // Reusing the picks opens the pick slip again through the lobby's reuse effect.
        is LineupAction -> state.copy(
            isSubmissionSuccessfulOverlayDisplayed = false,
            pickSlip = pickSlip.copy(shareEntryDialog = ShareEntryDialogState()),
            allReusePicksSelected = action is LineupAction.ReusePicksClicked,
        )
        is ReuseSubmitted -> state.copy(allReusePicksSelected = false)
        is ShareEntryDialogAction -> state.copy(pickSlip = pickSlip.copy(shareEntryDialog = pickSlip.shareEntryDialog.copy(isVisible = action.isVisible)))
        is ShareEntryErrorShown -> state.copy(pickSlip = pickSlip.copy(shareEntryDialog = pickSlip.shareEntryDialog.copy(hasError = false)))
        is PickSlipDraftGroupAction -> state.copy(pickSlip = pickSlip.copy(lineupCorrelation = action.lineupCorrelation))
        is PickSlipContestAction -> state.copy(pickSlip = pickSlip.copy(correlatedSelectionIds = action.marketSelectionIds))
        is BottomSheetDialogConfig -> state.copy(bottomSheet = action)
        is DismissBottomSheetAction -> state.copy(bottomSheet = null)
        else -> state
    }
}
