/*
 * Requests the breakdown of one upcoming contest by key and dispatches
 * UpcomingContestBreakdownAction with the result, adding ShowErrorAction when an error should be
 * shown. Besides the entry details, success also forwards withdraw eligibility and the message
 * explaining ineligibility. The three outcome checks are independent and run in order.
 */
package com.jalvolia.minotia.mypicks.redux.middleware

import com.jalvolia.minotia.mypicks.redux.actions.LoadUpcomingContestBreakdownAction
import com.jalvolia.minotia.mypicks.redux.actions.UpcomingContestBreakdownAction
import com.jalvolia.minotia.mypicks.redux.actions.ShowErrorAction
import com.jalvolia.libraries.logging.DkLog
import com.minotia.model.ApiResponse
import com.minotia.model.UpcomingContestBreakdownResponse
import com.jalvolia.redux.Store
import com.minotia.api.MinoTiaEntryService
import com.jalvolia.minotia.mypicks.redux.errors.ErrorInfo
import com.jalvolia.minotia.mypicks.redux.errors.ErrorInfos
import com.jalvolia.minotia.mypicks.redux.errors.SessionErrorHandler

internal suspend fun loadUpcomingContestBreakdown(
    service: MinoTiaEntryService,
    action: LoadUpcomingContestBreakdownAction,
    store: Store<Any>
) {
    val response = service.getUpcomingContestBreakdown(action.contestKey)

    if (response.isSuccess) {
        val upcomingContestBreakdownResponse = response.data as UpcomingContestBreakdownResponse

        // The response's isEligibleForWithdraw and notEligibleForWithdrawMessage are passed under
        // the RedVsBlue parameter names. The cast requires the data to be an
        // UpcomingContestBreakdownResponse.
        store.dispatch(UpcomingContestBreakdownAction(upcomingContestEntryDetails = upcomingContestBreakdownResponse.upcomingContestEntryDetails,
            isEligibleForRedVsBlueWithdraw = upcomingContestBreakdownResponse.isEligibleForWithdraw,
            notEligibleForRedVsBlueWithdrawMessage = upcomingContestBreakdownResponse.notEligibleForWithdrawMessage))
    }

    response.error?.let {
        val apiErrorResponse = it.first as ApiResponse?
        val errorCode = it.second as Int

        // Looked up before the session check. Without a body the key is null and the Unknown
        // ErrorInfo is used.
        val (titleRes, messageRes) = ErrorInfos.getOrDefault(
            apiErrorResponse?.responseStatus?.errorCode,
            ErrorInfo(statusCode = 400, errorName = "Unknown")
        )

        if (apiErrorResponse?.responseStatus?.errorCode == "TUR-9999") {
            SessionErrorHandler.handle(apiErrorResponse.responseStatus, store)
        } else {
            store.dispatch(ShowErrorAction(titleRes = titleRes, messageRes = messageRes))
        }

        // Reached for session and non-session errors alike, e.g. "Error code 400".
        val errorMsg = "Error code $errorCode"
        store.dispatch(UpcomingContestBreakdownAction(error = Throwable(errorMsg)))
    }

    // Logs the message, or an empty string when it is null, then shows the Unknown dialog and
    // forwards the original throwable.
    response.throwable?.let { t ->
        DkLog.e("MyPicksApiMiddleware", t.message.orEmpty(), t)
        val (titleRes, messageRes) = ErrorInfo(statusCode = 400, errorName = "Unknown")
        store.dispatch(ShowErrorAction(titleRes = titleRes, messageRes = messageRes))
        store.dispatch(UpcomingContestBreakdownAction(error = t))
    }
}
