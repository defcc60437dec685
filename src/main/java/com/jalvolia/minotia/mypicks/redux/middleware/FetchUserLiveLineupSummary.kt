/*
 * Asks the repository for the user's live lineup summary and turns the result into
 * LiveLineupSummaryAction dispatches on the store. The success, error and throwable checks are
 * independent, so each one that holds dispatches its own action, in that order.
 */
package com.jalvolia.minotia.mypicks.redux.middleware

import com.jalvolia.minotia.mypicks.redux.actions.LiveLineupSummaryAction
import com.jalvolia.libraries.logging.DkLog
import com.minotia.model.ApiResponse
import com.jalvolia.minotia.common.lineup.LiveLineupSummaryResponse
import com.jalvolia.redux.Store
import com.jalvolia.minotia.mypicks.repository.MyPicksRepository
import com.jalvolia.minotia.mypicks.redux.errors.SessionErrorHandler

internal suspend fun fetchUserLiveLineupSummary(
    repository: MyPicksRepository,
    store: Store<Any>
) {

    val summary = repository.getUserLiveLineupSummaryV2()

    if (summary.isSuccess) {
        // When isSuccess holds, data must be a LiveLineupSummaryResponse, or this cast throws.
        val liveSummaryResponse = summary.data as LiveLineupSummaryResponse

        store.dispatch(
            LiveLineupSummaryAction(
                hasLiveLineups = liveSummaryResponse.hasLiveLineups,
                hasWinnings = liveSummaryResponse.hasWinnings,
                liveLineupsCount = liveSummaryResponse.liveLineupsCount
            )
        )
    }

    // error pairs an optional ApiResponse with an Int code. SessionErrorHandler runs first for the
    // compared code, and the failure action is still dispatched after it; code 500 with no body
    // gives the message "Error code 500: null".
    summary.error?.let { error ->
        val apiErrorResponse = error.first as ApiResponse?
        val errorCode = error.second as Int

        if (apiErrorResponse?.responseStatus?.errorCode == "TUR-9999") {
            SessionErrorHandler.handle(apiErrorResponse.responseStatus, store)
        }

        val errorMsg = "Error code $errorCode: $apiErrorResponse"
        store.dispatch(LiveLineupSummaryAction(Throwable(errorMsg)))
    }

    summary.throwable?.let { e ->
        val errorMsg = "Error response: $e"
        store.dispatch(LiveLineupSummaryAction(Throwable(errorMsg)))
        DkLog.e("MyPicksApiMiddleware", e.message, e)
    }
}
