/*
 * Reduces the pick slip actions with one when over the action. Each branch copies only the fields
 * it owns, and any other action returns the state unchanged. Order matters:
 * LineupAction.SubmissionLayoverShown is matched before the general LineupAction branch, so it
 * changes nothing, while every other LineupAction closes the layover and resets the slip. On an
 * entry, the multiplier comes from the payout package whose set size equals the pick count: 3
 * picks take the size-3 package, and no match gives 0.0. An empty PicksUnavailable only clears the
 * unavailable ids.
 */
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
import com.jalvolia.minotia.common.model.market.TargetValueChange
import com.jalvolia.minotia.pickexperience.model.pickexperience.LineupSummaryValidity
import com.jalvolia.minotia.pickexperience.model.pickexperience.ValidPickableStatus
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PicksUnavailable
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ProjectionChanged

/**
 * Writes what PickSlipMiddlewareFunction dispatches into the pick slip's state: a query or entry
 * starts a call, the proposal's amounts and contests (the contest breakdown), the refused
 * correlation, the slip's status (a placed entry shows the success layover), the information
 * sheet to show, and the picks whose lines moved or that can no longer be played.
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
        // The moved picks take their pickable's live market (the one of the same id, else the first),
        // marked with the way the line moved, and the selection of the same stat line on it.
        is ProjectionChanged -> state.copy(
            lineupState2 = state.lineupState2.copy(
                selections = state.lineupState2.selections.mapValues { (pickableId, pick) ->
                    val markets = action.update[pickableId].orEmpty()
                    // Picks are looked up in the update by pickable id; a pick not in it gets an
                    // empty list and stays unchanged. The market is chosen as in
                    // checkPicksAgainstLiveMarkets (the same id, else the first), so the pick
                    // lands on the market that was compared.
                    val market = markets.firstOrNull { it.pickableMarketId == pick.market.pickableMarketId } ?: markets.firstOrNull()
                    // A change id sent with the market is kept. Otherwise it is derived from the
                    // old line: a pick at 24.5 whose market now reads 25.5 gets INCREASE, and one
                    // at 23.5 gets DECREASE, as does any value that is not strictly greater. The
                    // selection with the same stat line proposition id replaces the old one, and
                    // the old one stays when none matches.
                    if (market == null) pick else pick.copy(
                        market = market.copy(
                            targetValueChangeId = market.targetValueChangeId
                                ?: (if (market.targetValue > pick.market.targetValue) TargetValueChange.INCREASE else TargetValueChange.DECREASE).id,
                        ),
                        selection = market.activeSelections.firstOrNull { it.statLinePropositionId == pick.selection.statLinePropositionId } ?: pick.selection,
                    )
                },
            ),
            pickSlip = pickSlip.copy(projectionChanged = action.update),
        )
        // The reported picks are marked unavailable (their pickable unpickable, as the lineup summary
        // counts it), which keeps the lineup from being entered while they stay in it.
        is PicksUnavailable -> if (action.pickableIds.isEmpty()) state.copy(pickSlip = pickSlip.copy(unavailablePickableIds = emptySet())) else state.copy(
            lineupState2 = state.lineupState2.copy(
                selections = state.lineupState2.selections.mapValues { (pickableId, pick) ->
                    if (pickableId !in action.pickableIds) pick
                    else pick.copy(pickable = pick.pickable.copy(isUnpickable = true), validity = ValidPickableStatus.PICK_UNAVAILABLE_INVALID)
                },
                lineupSummaryValidities = listOf(LineupSummaryValidity.PICK_UNAVAILABLE_INVALID),
            ),
            pickSlip = pickSlip.copy(unavailablePickableIds = action.pickableIds),
        )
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
