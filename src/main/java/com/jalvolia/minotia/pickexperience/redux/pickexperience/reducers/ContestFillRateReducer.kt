/*
 * Reduces contest fill-rate actions into the contestFillRate part of PickExperienceState and
 * leaves every other part as it was. A loaded action replaces the whole fill-rate state. A request
 * action or a checked action only sets the status back to PENDING. Any other action returns the
 * same state instance.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import com.jalvolia.minotia.pickexperience.redux.pickexperience.ContestFillRateState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.redux.pickexperience.RemainingPlayStatus
import com.jalvolia.redux.ReduxAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.FillRateLoadedAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.RemainingPlayChecked
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ContestFillRateToggleAction as FillRateRequestAction

val contestFillRateReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->
    val loadedAction = action as? FillRateLoadedAction

    when {
        // The safe cast above runs before the type checks below, so a FillRateLoadedAction is
        // always handled here and never reaches the later branches.
        loadedAction != null -> {
            val newStatus = loadedAction.remainingPlayStatus
            val fillRateState =
                if (loadedAction.remainingPlayStatus.isError) {
                    // An error drops the previously loaded fill rates
                    ContestFillRateState(remainingPlayStatus = newStatus)
                } else {
                    ContestFillRateState(
                        remainingPlayStatus = newStatus,
                        fillPercentageByNumberOfPicks = loadedAction.fillPercentageByNumberOfPicks,
                        remainingEntryFeesByNumberOfPicks = loadedAction.remainingEntryFeesByNumberOfPicks,
                        contestId = loadedAction.contestId,
                        softCapPercentage = loadedAction.softCapPercentage ?: 0,
                    )
                }
            state.copy(contestFillRate = fillRateState)
        }
        action is FillRateRequestAction -> {
            // Only the status changes here, so the fill percentages, entry fees and contest id
            // from the last successful load stay in place while the new request is pending.
            state.copy(contestFillRate = state.contestFillRate.copy(remainingPlayStatus = RemainingPlayStatus.PENDING))
        }
        // The lobby acted on the status: it goes back to pending, so a lobby composed again (the sheet's own home entry) does not act twice.
        action is RemainingPlayChecked -> state.copy(contestFillRate = state.contestFillRate.copy(remainingPlayStatus = RemainingPlayStatus.PENDING))
        else -> {
            state
        }
    }
}
