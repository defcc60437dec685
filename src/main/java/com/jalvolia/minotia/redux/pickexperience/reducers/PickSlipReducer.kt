/*
 * Reduces pick slip actions into a new PickExperienceState, mostly by copying pickSlipDetails with
 * a few fields changed. LineupLoadedAction and BusyAction raise isBusy. The submit result,
 * contests loaded, confirmation, clear submit and progress actions lower it. ResetPickSlipAction
 * is the only case that also touches the lineup, pick counts, selection and limits, and any other
 * action returns the state as given.
 */
package com.jalvolia.minotia.redux.pickexperience.reducers

import pickexperience.AmountChangedAction
import pickexperience.BusyAction
import pickexperience.ClearSubmitAction
import pickexperience.ConfirmationAction
import pickexperience.ContestsLoadedAction
import pickexperience.LimitsChangedAction
import pickexperience.LineupLoadedAction
import pickexperience.MinCountAction
import pickexperience.NewSessionAction
import pickexperience.PageChangedAction
import pickexperience.PickExperienceState
import pickexperience.PlayersUpdatedAction
import pickexperience.ProgressAction
import pickexperience.ResetPickSlipAction
import pickexperience.ScrollPositionAction
import pickexperience.SubmitResultAction
import com.jalvolia.minotia.model.pickexperience.ValidLineupSummaryStatus
import com.jalvolia.redux.ReduxAction
import com.minotia.model.ContestEntry
import com.minotia.model.PlayerSelectionStatus
import com.minotia.state.SubmitStatus
import java.util.UUID

/**
 * Reducer for handling pick slip actions
 * Updates state based on various pick slip-related actions
 */
val pickSlipReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->
    when (action) {
        is AmountChangedAction -> {
            // Stores the amount as given, with no check against pickSlipLimits.minimumAmount.
            state.copy(
                pickSlipDetails = state.pickSlipDetails.copy(
                    amount = action.value
                )
            )
        }
        is LineupLoadedAction -> {
            // Marks the slip busy along with the new players, and it stays busy until an action
            // that clears isBusy arrives.
            state.copy(
                pickSlipDetails = state.pickSlipDetails.copy(
                    players = action.value,
                    isBusy = true
                )
            )
        }
        is SubmitResultAction -> {
            // Ends the busy state for every submit outcome and overwrites any earlier error
            // message with the one on the action.
            state.copy(
                pickSlipDetails = state.pickSlipDetails.copy(
                    submitStatus = action.value,
                    errorMessage = action.message,
                    isBusy = false
                )
            )
        }
        is ResetPickSlipAction -> {
            val lineup = state.lineup
            val pickCounts = state.pickCounts
            // Reset clears every selection status, pill count, selected id and slip offset, while
            // statPicks, amount, isBusy and contest entries stay. The summary becomes the single
            // NO_PLAYERS status, the lock is released, and minimumAmount is recomputed from the
            // settings' default amount via round().
            state.copy(
                lineup = lineup.copy(
                    statPicks = lineup.statPicks,
                    // Mark all players as not selected
                    selectionStatuses = lineup.selectionStatuses.mapValues {
                        // Keys are kept, so every known player stays in the map, just marked
                        // NOT_SELECTED.
                        PlayerSelectionStatus.NOT_SELECTED
                    }
                ),
                pickCounts = pickCounts.copy(
                    // Reset
                    pills = pickCounts.pills.mapValues { (_, currentPick) ->
                        // Copy with 0 for all pickCounts
                        currentPick.copy(count = 0)
                    }
                ),
                lineupSelection = state.lineupSelection.copy(
                    selectedIds = emptyMap(),
                    summaryStatuses = listOf(ValidLineupSummaryStatus.NO_PLAYERS),
                    isLocked = false
                ),
                pickSlipDetails = state.pickSlipDetails.copy(
                    count = 0.0,
                    submitStatus = SubmitStatus.NOT_SUBMITTED,
                    offsetY = 0f,
                    offsetX = 0f
                ),
                pickSlipLimits = state.pickSlipLimits.copy(
                    minimumAmount = state.pickSlipLimits.settings.defaultAmount.round()
                )
            )
        }
        is ScrollPositionAction -> {
            // Saving a scroll position also sets submitStatus to LOAD. action.second carries the
            // horizontal offset.
            state.copy(
                pickSlipDetails = state.pickSlipDetails
                    .copy(
                        offsetY = action.value,
                        offsetX = action.second,
                        submitStatus = SubmitStatus.LOAD
                    )
            )
        }
        is ContestsLoadedAction -> {
            // Builds one ContestEntry per selection entry by looking up its contestId in the
            // response's contests.
            val selection = action.selection
            val contests = action.response.contests
            val enteredContests = selection.entries.map {
                // A contest id missing from the response does not fail. For example, an absent
                // contest yields entryFee 0.0 and zero counts and guarantee, while lineupId and
                // isEntered still come from the selection.
                val entry = contests[it.contestId]
                ContestEntry(
                    contestId = it.contestId,
                    lineupId = it.lineupId,
                    entryFee = entry?.entryFee ?: 0.0,
                    numberOfEntries = entry?.entries ?: 0,
                    guarantee = entry?.guarantee ?: 0,
                    maxEntries = entry?.maxEntries ?: 0,
                    isEntered = it.isEntered,
                    currentEntries = entry?.currentEntries ?: 0
                )
            }
            // Replaces the whole contestEntries list and the count, then clears the busy flag
            // raised by LineupLoadedAction or BusyAction.
            state.copy(
                pickSlipDetails = state.pickSlipDetails
                    .copy(
                        count = selection.count,
                        contestEntries = enteredContests,
                        isBusy = false
                    )
            )
        }
        is PageChangedAction -> {
            state.copy(
                pickSlipDetails = state.pickSlipDetails
                    .copy(
                        selectedTabIndex = action.value
                    )
            )
        }
        is ConfirmationAction -> {
            // Both showing and hiding the confirmation clear isBusy.
            state.copy(
                pickSlipDetails = state.pickSlipDetails
                    .copy(
                        isConfirmationShown = action.value,
                        isBusy = false,
                    )
            )
        }
        is ClearSubmitAction -> {
            // Clears the same slip fields that reset clears, plus isBusy, but leaves the lineup,
            // counts and selection untouched.
            state.copy(
                pickSlipDetails = state.pickSlipDetails
                    .copy(
                        count = 0.0,
                        submitStatus = SubmitStatus.NOT_SUBMITTED,
                        offsetY = 0f,
                        offsetX = 0f,
                        isBusy = false,
                    )
            )
        }
        is ProgressAction -> {
            state.copy(
                pickSlipDetails = state.pickSlipDetails
                    .copy(
                        progress = action.value,
                        isBusy = false
                    )
            )
        }
        is MinCountAction -> {
            // Overwrites count, a field that ContestsLoadedAction, ClearSubmitAction and reset
            // also write.
            state.copy(
                pickSlipDetails = state.pickSlipDetails
                    .copy(
                        count = action.value
                    )
            )
        }
        is LimitsChangedAction -> {
            // Sets the same minimumAmount that ResetPickSlipAction recomputes from the settings
            // default.
            state.copy(
                pickSlipLimits = state.pickSlipLimits.copy(
                    minimumAmount = action.value
                )
            )
        }
        is NewSessionAction -> {
            // A fresh random UUID is drawn on every dispatch, so this case does not give the same
            // result for the same input.
            state.copy(
                pickSlipDetails = state.pickSlipDetails
                    .copy(
                        sessionId = UUID.randomUUID(),
                    )
            )
        }
        is BusyAction -> {
            // This only raises the flag, and lowering it is left to the other cases.
            state.copy(
                pickSlipDetails = state.pickSlipDetails
                    .copy(
                        isBusy = true
                    )
            )
        }
        is PlayersUpdatedAction -> {
            // Unlike LineupLoadedAction, this leaves isBusy as it was.
            state.copy(
                pickSlipDetails = state.pickSlipDetails
                    .copy(
                        players = action.value
                    )
            )
        }

        else -> state
    }
}
