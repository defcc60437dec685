/*
 * Fetches remaining-play details for a contest and dispatches a FillRateLoadedAction that reflects
 * the outcome. On success, the action carries the soft-cap percentage and the fill and
 * remaining-fee maps of the first contest type only. On an error response or a thrown failure, it
 * carries only an error status. The isPickslip flag chooses the pickslip or home variant of every
 * status.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

import com.jalvolia.minotia.redux.pickexperience.RemainingPlayStatus
import com.jalvolia.redux.Store
import com.minotia.api.MinoTiaEntryService
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ContestFillRateToggleAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.FillRateLoadedAction

internal suspend fun fetchRemainingPlay(
    service: MinoTiaEntryService,
    action: ContestFillRateToggleAction,
    store: Store<Any>
) {
    val result = service.getRemainingPlayDetails(action.contestId)
    if (result.isSuccess) {
        val response = result.value
        // If the response lists no contest types, both maps become empty rather than null, so the
        // action never holds a null map.
        store.dispatch(
            FillRateLoadedAction(
                response.softCapPercentage,
                if (action.isPickslip) RemainingPlayStatus.SUCCESS_PICKSLIP else RemainingPlayStatus.SUCCESS_HOME,
                response.remainingPlayForContestTypes.firstOrNull()?.fillPercentageByNumberOfPicks.orEmpty(),
                response.remainingPlayForContestTypes.firstOrNull()?.remainingEntryFeesByNumberOfPicks.orEmpty()
            )
        )
    }
    // The error response and the thrown failure are checked independently, and each dispatches the
    // same error status.
    result.error?.let { (error, code) ->
        store.dispatch(
            FillRateLoadedAction(
                if (action.isPickslip) RemainingPlayStatus.ERROR_PICKSLIP else RemainingPlayStatus.ERROR_HOME
            )
        )
    }
    result.throwable?.let {
        store.dispatch(
            FillRateLoadedAction(
                if (action.isPickslip) RemainingPlayStatus.ERROR_PICKSLIP else RemainingPlayStatus.ERROR_HOME
            )
        )
    }
}
