/*
 * Fetches the breakdown of one recent contest by its key and turns the result into
 * RecentContestBreakdownAction dispatches, adding ShowErrorAction for errors meant for the user.
 * Its flow matches loadLiveContestBreakdown: success, HTTP error and thrown failure are checked
 * separately, in that order.
 */
package com.jalvolia.minotia.mypicks.redux.middleware

import com.jalvolia.minotia.mypicks.redux.actions.LoadRecentContestBreakdownAction
import com.jalvolia.minotia.mypicks.redux.actions.RecentContestBreakdownAction
import com.jalvolia.minotia.mypicks.redux.actions.ShowErrorAction
import com.jalvolia.libraries.logging.DkLog
import com.minotia.model.ApiResponse
import com.minotia.model.RecentContestBreakdownResponse
import com.jalvolia.redux.Store
import com.minotia.api.MinoTiaEntryService
import com.jalvolia.minotia.mypicks.redux.errors.ErrorInfo
import com.jalvolia.minotia.mypicks.redux.errors.ErrorInfos
import com.jalvolia.minotia.mypicks.redux.errors.SessionErrorHandler

internal suspend fun loadRecentContestBreakdown(
    service: MinoTiaEntryService,
    action: LoadRecentContestBreakdownAction,
    store: Store<Any>
) {
    val response = service.getRecentContestBreakdown(action.contestKey)

    if (response.isSuccess) {
        // Only recentContestEntryDetails are taken from the response, and the cast requires data
        // of that type whenever isSuccess holds.
        val recentContestBreakdownResponse = response.data as RecentContestBreakdownResponse

        store.dispatch(RecentContestBreakdownAction(
            recentContestEntryDetails = recentContestBreakdownResponse.recentContestEntryDetails))
    }

    response.error?.let {
        val apiErrorResponse = it.first as ApiResponse?
        val errorCode = it.second as Int

        // ErrorInfos is queried with the server's error code, or with null when there is no body.
        // It yields the Unknown ErrorInfo for any code it lacks.
        val (titleRes, messageRes) = ErrorInfos.getOrDefault(
            apiErrorResponse?.responseStatus?.errorCode,
            ErrorInfo(statusCode = 400, errorName = "Unknown")
        )

        // The compared code goes to SessionErrorHandler instead of the error dialog, never to
        // both.
        if (apiErrorResponse?.responseStatus?.errorCode == "TUR-9999") {
            SessionErrorHandler.handle(apiErrorResponse.responseStatus, store)
        } else {
            store.dispatch(ShowErrorAction(titleRes = titleRes, messageRes = messageRes))
        }

        // Built from the Int in the error pair whichever branch ran, so a 503 ends as "Error code
        // 503".
        val errorMsg = "Error code $errorCode"
        store.dispatch(RecentContestBreakdownAction(error = Throwable(errorMsg)))
    }

    // The raw throwable is passed on, so the reducer sees the real exception, while the dialog
    // always uses the Unknown ErrorInfo.
    response.throwable?.let { t ->
        DkLog.e("MyPicksApiMiddleware", t.message.orEmpty(), t)
        val (titleRes, messageRes) = ErrorInfo(statusCode = 400, errorName = "Unknown")
        store.dispatch(ShowErrorAction(titleRes = titleRes, messageRes = messageRes))
        store.dispatch(RecentContestBreakdownAction(error = t))
    }
}
