/*
 * Handles FetchRemainingPlayAction by loading remaining-play details for the action's id and
 * dispatching ContestFillRateUpdated with a status chosen by pick experience. An id of 0 skips the
 * request and reports an error at once. Otherwise the request runs in the given scope, so the
 * action reaches next before the result arrives. Success carries the soft cap and the
 * per-pick-count fill and fee data, while an error body or exception dispatches only the error
 * status. Every other action passes through untouched.
 */
package com.jalvolia.minotia.redux.pickexperience.middleware

import actions.ContestFillRateUpdated
import actions.FetchRemainingPlayAction

import com.jalvolia.minotia.redux.pickexperience.PickExperienceType.HOME_SCREEN
import com.jalvolia.minotia.redux.pickexperience.RemainingPlayStatus.ERROR_HOME
import com.jalvolia.minotia.redux.pickexperience.RemainingPlayStatus.ERROR_PICKSLIP
import com.jalvolia.minotia.redux.pickexperience.RemainingPlayStatus.SUCCESS_HOME
import com.jalvolia.minotia.redux.pickexperience.RemainingPlayStatus.SUCCESS_PICKSLIP
import com.jalvolia.redux.createMiddleware
import com.minotia.api.MinoTiaEntryService
import com.minotia.model.ApiResponse
import com.minotia.model.RemainingPlayResponseV2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun createContestFillRateMiddleware(
    service: MinoTiaEntryService,
    scope: CoroutineScope
) = createMiddleware<Any> { store, next, action ->
    when {
        action is FetchRemainingPlayAction -> {
            // An id of 0 is treated as no contest: with HOME_SCREEN this dispatches ERROR_HOME,
            // with EDIT_PICKS it dispatches ERROR_PICKSLIP.
            if (action.id == 0) {
                val pickExperienceType = if (action.pickExperienceType == HOME_SCREEN) ERROR_HOME else ERROR_PICKSLIP
                store.dispatch().invoke(ContestFillRateUpdated(pickExperienceType = pickExperienceType))
            } else {
                // Launched asynchronously; the outcome is dispatched later from the coroutine, not
                // before next(action) runs.
                scope.launch {
                    val drafties = service.getRemainingPlayDetails(action.id)

                    // The body is cast to RemainingPlayResponseV2, and its three fields are copied
                    // straight into the update.
                    if (drafties.isSuccess()) {
                        (drafties.body() as RemainingPlayResponseV2).let { remainingPlayResponseV2 ->
                            store.dispatch().invoke(
                                ContestFillRateUpdated(
                                    softCap = remainingPlayResponseV2.softCapPercentage,
                                    pickExperienceType = if (action.pickExperienceType == HOME_SCREEN) {
                                        SUCCESS_HOME
                                    } else SUCCESS_PICKSLIP,
                                    fillPercentageByNumberOfPick = remainingPlayResponseV2.fillPercentageByNumberOfPicks,
                                    remainingEntryFeesByNumberOfPicks = remainingPlayResponseV2.remainingEntryFeesByNumberOfPicks
                                )
                            )
                        }
                    }

                    // An HTTP error body and its code are used only to trigger the error status.
                    drafties.errorBody()?.let { apiResponseIntPair: Pair<ApiResponse, Int> ->
                        store.dispatch().invoke(
                            ContestFillRateUpdated(
                                pickExperienceType = if (action.pickExperienceType == HOME_SCREEN) {
                                    ERROR_HOME
                                } else ERROR_PICKSLIP
                            )
                        )
                    }

                    // A request exception likewise maps to the error status only.
                    drafties.exception()?.let { exception ->
                        store.dispatch().invoke(
                            ContestFillRateUpdated(
                                pickExperienceType = if (action.pickExperienceType == HOME_SCREEN) {
                                    ERROR_HOME
                                } else ERROR_PICKSLIP
                            )
                        )
                    }
                }
            }
        }
    }
    // The original action is passed on whatever was handled, so later middleware and reducers still
    // see it.
    next(action)
}
