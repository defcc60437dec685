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
        // The entry as sent (amount, picks and the most the pick group's payout table pays for
        // that many picks), which the success layover shows once it is placed.
        is PickSlipEntryAction -> state.copy(
            pickSlip = pickSlip.copy(
                isSubmitting = true,
                pickEntry = PickEntryState(state.lineupState2.selections.size, state.lineupState2.selections),
                submittedLineup = SubmittedLineup(
                    entryFee = action.entryAmount.toDouble(),
                    multiplier = state.entrySuggestionState.payoutPackages
                        .firstOrNull { it.pickSetSize == state.lineupState2.selections.size }?.maxGuaranteedMultiplier ?: 0.0,
                ),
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
        is PickSlipSubmitStatusSetAction -> state.copy(
            pickSlip = pickSlip.copy(submitStatus = action.status),
            isSubmissionSuccessfulOverlayDisplayed = state.isSubmissionSuccessfulOverlayDisplayed || action.status == SubmitStatus.SUCCESS,
        )
        is LineupAction.SubmissionLayoverShown -> state
        // Leaving the layover readies the slip for a new entry; reusing the picks opens the pick
        // slip again through the lobby's reuse effect.
        is LineupAction -> state.copy(
            isSubmissionSuccessfulOverlayDisplayed = false,
            pickSlip = pickSlip.copy(shareEntryDialog = ShareEntryDialogState(), submitStatus = SubmitStatus.NOT_SUBMITTED),
            allReusePicksSelected = action is LineupAction.ReusePicksClicked,
        )
        is ReuseSubmitted -> state.copy(allReusePicksSelected = false)
        is ShareEntryDialogAction -> state.copy(pickSlip = pickSlip.copy(shareEntryDialog = pickSlip.shareEntryDialog.copy(isVisible = action.isVisible)))
        is ShareEntryErrorShown -> state.copy(pickSlip = pickSlip.copy(shareEntryDialog = pickSlip.shareEntryDialog.copy(hasError = false)))
        is PickSlipDraftGroupAction -> state.copy(pickSlip = pickSlip.copy(lineupCorrelation = action.lineupCorrelation))
        is PickSlipContestAction -> state.copy(pickSlip = pickSlip.copy(correlatedSelectionIds = action.marketSelectionIds))
        is BottomSheetDialogConfig -> state.copy(bottomSheet = action)
        is DismissBottomSheetAction -> state.copy(bottomSheet = null)
        // The dialogs of the pick slip's sheets (and the home's) show from the store's dialog state.
        is com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ShowDialog -> state.copy(
            dialogState = com.minotia.state.DialogState(
                isVisible = true,
                dialogScreen = action.dialogScreen,
                title = action.title,
                titleRes = action.titleRes,
                message = action.message,
                confirmButtonTextRes = action.confirmButtonTextRes,
                onConfirm = action.onConfirm,
            ),
        )
        is com.minotia.state.CloseDialogAction -> state.copy(dialogState = com.minotia.state.DialogState())
        is com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.LineupDialogAction ->
            state.copy(pickSlip = pickSlip.copy(loginLauncher = action.loginLauncher))
        else -> state
    }
}
