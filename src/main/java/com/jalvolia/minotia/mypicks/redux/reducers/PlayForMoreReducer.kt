/*
 * Reduces the play-for-more flow into two parts of state: the sheet's own state and the pick slip.
 * Opening resets both from the tapped lineup. The details answer fills only what the opening left
 * empty or zero and adds the remaining-play figures for the pick count. The proposal answer stores
 * the amount, the contests and the contest group that the entry later sends. Submission and entry
 * set the loading flag, and every answer or failure path clears it.
 */
package com.jalvolia.minotia.mypicks.redux.reducers

import com.jalvolia.minotia.common.model.lineup.UserLineupV2
import com.jalvolia.minotia.mypicks.redux.MyPicksState
import com.jalvolia.minotia.mypicks.redux.PlayForMoreDialog
import com.jalvolia.minotia.mypicks.redux.PlayForMoreState
import com.jalvolia.minotia.mypicks.redux.actions.PickSlipDetailsLoaded
import com.jalvolia.minotia.mypicks.redux.actions.PickSlipQueryLoaded
import com.jalvolia.minotia.mypicks.redux.actions.PickSlipSubmitFailed
import com.jalvolia.minotia.mypicks.redux.actions.PickSlipSubmitted
import com.jalvolia.minotia.mypicks.redux.actions.ShowDialog
import com.jalvolia.minotia.mypicks.redux.actions.SubmitPickSlip
import com.jalvolia.minotia.mypicks.redux.actions.SubmitEntry
import com.jalvolia.minotia.mypicks.redux.actions.SubmitEntryResult
import com.jalvolia.minotia.mypicks.redux.actions.ClearDialog
import com.jalvolia.minotia.R
import com.minotia.state.DialogScreen
import com.minotia.state.SubmitStatus
import com.jalvolia.minotia.mypicks.ui.editpicks.OpenPlayForMore
import com.jalvolia.redux.ReduxAction
import com.minotia.model.LineupPlayerDetails
import com.minotia.model.PlayerDetail

/**
 * Play for more: Edit Picks opens it on a lineup (its players, entry, start and payouts), the
 * back end's details fill what the opening lacked and the pick group's remaining play, the
 * added amount's proposal opens the submit sheet, and a failure shows its dialog.
 */
val playForMoreReducer: (MyPicksState, ReduxAction) -> MyPicksState = { state, action ->
    val playForMore = state.playForMore
    when (action) {
        is OpenPlayForMore -> state.copy(
            playForMore = PlayForMoreState(
                lineupId = action.userLineupKey,
                entryAmount = action.contestEntryAmount,
                startTime = action.contestStartTime,
                payoutPackage = listOf(action.contestPayoutPackage),
            ),
            pickSlip = state.pickSlip.copy(
                players = action.lineupDetails,
                lineupKey = action.userLineupKey,
                draftGroupId = action.draftGroupId,
                amount = 0.0,
            ),
        )
        is PickSlipDetailsLoaded -> {
            // Null when the lineup call failed or found nothing.
            val lineup = action.lineup
            // The opening's players and amounts stand unless it had none.
            val players = state.pickSlip.players.ifEmpty { lineup?.toLineupPlayerDetails().orEmpty() }
            // Only the first contest type's remaining play is read.
            val remainingPlay = action.remainingPlay?.remainingPlayForContestTypes?.firstOrNull()
            // A positive start time from the opening wins, then the lineup's, else 0. The entry
            // amount below follows the same rule, with 0.0 as its last fallback.
            val startTime = playForMore.startTime.takeIf { it > 0L } ?: lineup?.startTimeUTC?.time ?: 0L
            // The opening's draft group wins over the lineup's pick group.
            val draftGroupId = state.pickSlip.draftGroupId ?: lineup?.pickGroupId
            // The countdown is keyed by the draft group, or 0 without one, and holds the start
            // minus now in milliseconds, so it turns negative once the start has passed; a start
            // 90,000 ms away gives 90000. Fill and remaining fees are looked up by pick count, so
            // three players read the entries for 3, and a count with no entry gives null. Without
            // remaining play the contest type keeps its old value.
            state.copy(
                playForMore = playForMore.copy(
                    entryAmount = playForMore.entryAmount.takeIf { it > 0.0 } ?: lineup?.totalEntryAmount ?: 0.0,
                    startTime = startTime,
                    countdown = mapOf((draftGroupId ?: 0) to startTime - System.currentTimeMillis()),
                    fillPercentage = remainingPlay?.fillPercentageByNumberOfPicks?.get(players.size),
                    remainingFees = remainingPlay?.remainingEntryFeesByNumberOfPicks?.get(players.size)?.toDouble(),
                    softCap = action.remainingPlay?.softCapPercentage,
                ),
                pickSlip = state.pickSlip.copy(
                    players = players,
                    draftGroupId = draftGroupId,
                    contestTypeId = remainingPlay?.contestTypeId ?: state.pickSlip.contestTypeId,
                ),
            )
        }
        is SubmitPickSlip -> state.copy(playForMore = playForMore.copy(isLoading = true, isPostPickSlipQuerySuccess = false))
        is PickSlipQueryLoaded -> state.copy(
            playForMore = playForMore.copy(
                isLoading = false,
                isPostPickSlipQuerySuccess = true,
                proposedEntryAmount = action.response.proposedEntryAmount.toDouble(),
                contestGroupId = action.response.contestGroupId,
                proposedContests = action.response.proposedContests,
            ),
        )
        is PickSlipSubmitted -> state.copy(playForMore = playForMore.copy(isPostPickSlipQuerySuccess = false))
        is PickSlipSubmitFailed -> state.copy(playForMore = playForMore.copy(isLoading = false))
        is ShowDialog -> state.copy(
            playForMore = playForMore.copy(
                isLoading = false,
                dialog = PlayForMoreDialog(
                    showDialog = true,
                    title = action.title,
                    optionText = action.confirmText,
                    messageString = action.messageString,
                    screen = action.dialogScreen,
                    redirect = action.dialogRedirect,
                ),
            ),
        )
        is SubmitEntry -> state.copy(playForMore = playForMore.copy(isLoading = true))
        // A placed entry closes the sheet; too little cash opens the deposit dialog, any other refusal its message.
        is SubmitEntryResult -> when (action.errorCode) {
            // Success marks the pick slip submitted and leaves the dialog as it was.
            null -> state.copy(playForMore = playForMore.copy(isLoading = false), pickSlip = state.pickSlip.copy(submitStatus = SubmitStatus.SUCCESS))
            // Too little cash raises only the deposit flag and keeps the submit status, whereas
            // other refusals send the slip back to review.
            INSUFFICIENT_FUNDS -> state.copy(playForMore = playForMore.copy(isLoading = false, showInsufficientFundsDialog = true))
            else -> state.copy(
                playForMore = playForMore.copy(
                    isLoading = false,
                    dialog = PlayForMoreDialog(showDialog = true, title = R.string.generic_error_title, messageString = action.message, screen = DialogScreen.PICKSLIP_SUBMIT),
                ),
                pickSlip = state.pickSlip.copy(submitStatus = SubmitStatus.RETURN_TO_REVIEW),
            )
        }
        is ClearDialog -> state.copy(playForMore = playForMore.copy(dialog = PlayForMoreDialog(), showInsufficientFundsDialog = false))
        else -> state
    }
}

/** The back end's code of an entry refused for too little cash. */
private const val INSUFFICIENT_FUNDS = "TUR-014"

/** The lineup's picks as the play-for-more sheets show them: the picked selection is the draftable. */
private fun UserLineupV2.toLineupPlayerDetails() = lineupPickables.map {
    // Each pick becomes a player built from its pickable entity, and the picked market selection's
    // id becomes the draftable id that the entry sends.
    LineupPlayerDetails(
        fullPlayerDetail = PlayerDetail(
            playerDkId = it.pickableEntity.dkId,
            firstName = it.pickableEntity.firstName,
            lastName = it.pickableEntity.lastName,
            displayName = it.pickableEntity.displayName,
            shortName = it.pickableEntity.shortName,
        ),
        draftableId = it.pickableMarketSelection.pickableMarketSelectionId,
    )
}
