/*
 * Folds contest fill-rate updates into PickExperienceState, returning a new state through copy and
 * leaving the state untouched for any other action. An update either stores its full payload or,
 * when its status reports an error, only the status with a fixed pick count of 14. A clear action
 * keeps the stored pick count and maps and only sets the status back to PENDING.
 */
package com.jalvolia.minotia.redux.pickexperience.reducers

import com.jalvolia.minotia.redux.pickexperience.RemainingPlayStatus
import com.jalvolia.redux.ReduxAction
import com.jalvolia.minotia.redux.pickexperience.actions.ClearContestFillRateAction
import com.jalvolia.minotia.redux.pickexperience.ContestFillRate
import com.jalvolia.minotia.redux.pickexperience.actions.ContestFillRateUpdated
import com.jalvolia.minotia.redux.pickexperience.PickExperienceState

val contestFillRateReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->
    when (action) {
        is ContestFillRateUpdated -> {
            // On error the action's counts and maps are ignored, so the omitted fields take
            // whatever defaults ContestFillRate declares.
            if (action.remainingPlayStatus.isError) {
                state.copy(
                    contestFillRate = ContestFillRate(
                        numberOfPicks = 14,
                        remainingPlayStatus = action.remainingPlayStatus
                    )
                )
            } else {
                // The whole fill-rate object is rebuilt from the action, replacing every earlier
                // value.
                state.copy(
                    contestFillRate = ContestFillRate(
                        numberOfPicks = action.numberOfPicks,
                        remainingPlayStatus = action.remainingPlayStatus,
                        fillPercentageByNumberOfPicks = action.fillPercentageByNumberOfPicks,
                        remainingEntryFeesByNumberOfPicks = action.remainingEntryFeesByNumberOfPicks
                    )
                )
            }
        }
        is ClearContestFillRateAction -> state.copy(
            contestFillRate = ContestFillRate(
                numberOfPicks = state.contestFillRate.numberOfPicks,
                remainingPlayStatus = RemainingPlayStatus.PENDING,
                fillPercentageByNumberOfPicks = state.contestFillRate.fillPercentageByNumberOfPicks,
                remainingEntryFeesByNumberOfPicks = state.contestFillRate.remainingEntryFeesByNumberOfPicks
            )
        )
        else -> state
    }
}
