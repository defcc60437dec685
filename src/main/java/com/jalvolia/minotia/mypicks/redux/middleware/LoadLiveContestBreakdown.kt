/*
 * Fetches the breakdown of one live contest by its key and reports the outcome as
 * LiveContestBreakdownAction, with ShowErrorAction for errors that should reach the user. The
 * success, HTTP-error and thrown-failure checks run one after another, independently.
 */
package com.jalvolia.minotia.mypicks.redux.middleware

import com.jalvolia.minotia.mypicks.redux.actions.LiveContestBreakdownAction
import com.jalvolia.minotia.mypicks.redux.actions.LoadLiveContestBreakdownAction
import com.jalvolia.minotia.mypicks.redux.actions.ShowErrorAction
import com.jalvolia.libraries.logging.DkLog
import com.minotia.model.ApiResponse
import com.minotia.model.LiveContestBreakdownResponse
import com.jalvolia.redux.Store
import com.minotia.api.MinoTiaEntryService
import com.jalvolia.minotia.mypicks.redux.errors.ErrorInfo
import com.jalvolia.minotia.mypicks.redux.errors.ErrorInfos
import com.jalvolia.minotia.mypicks.redux.errors.SessionErrorHandler

internal suspend fun loadLiveContestBreakdown(
    service: MinoTiaEntryService,
    action: LoadLiveContestBreakdownAction,
    store: Store<Any>
) {
    val response = service.getLiveContestBreakdown(action.contestKey)

    if (response.isSuccess) {
        // On success, data must be a LiveContestBreakdownResponse; only its
        // liveContestEntryDetails are forwarded.
        val liveContestBreakdownResponse = response.data as LiveContestBreakdownResponse

        store.dispatch(LiveContestBreakdownAction(
            liveContestDetails = liveContestBreakdownResponse.liveContestEntryDetails))
    }

    response.error?.let {
        val apiErrorResponse = it.first as ApiResponse?
        val errorCode = it.second as Int

        // The lookup runs before the session check, so its result goes unused when
        // SessionErrorHandler takes the error. A missing body or an unknown code falls back to the
        // Unknown ErrorInfo.
        val (titleRes, messageRes) = ErrorInfos.getOrDefault(
            apiErrorResponse?.responseStatus?.errorCode,
            ErrorInfo(statusCode = 400, errorName = "Unknown")
        )

        if (apiErrorResponse?.responseStatus?.errorCode == "TUR-9999") {
            SessionErrorHandler.handle(apiErrorResponse.responseStatus, store)
        } else {
            store.dispatch(ShowErrorAction(titleRes = titleRes, messageRes = messageRes))
        }

        // Follows either branch, so the reducer always receives the failure, e.g. "Error code
        // 401".
        val errorMsg = "Error code $errorCode"
        store.dispatch(LiveContestBreakdownAction(error = Throwable(errorMsg)))
    }

    // orEmpty logs an empty string when the throwable has no message. The original throwable, not
    // a wrapper, reaches the reducer.
    response.throwable?.let { t ->
        DkLog.e("MyPicksApiMiddleware", t.message.orEmpty(), t)
        val (titleRes, messageRes) = ErrorInfo(statusCode = 400, errorName = "Unknown")
        store.dispatch(ShowErrorAction(titleRes = titleRes, messageRes = messageRes))
        store.dispatch(LiveContestBreakdownAction(error = t))
    }
}
