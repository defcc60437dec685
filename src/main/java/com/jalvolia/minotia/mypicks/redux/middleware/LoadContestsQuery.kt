/*
 * Loads contests for the keys carried by a ContestsAction and reports the outcome on the store as
 * ContestsLoadedAction, plus ShowErrorAction when the user should see an error. Success, error and
 * throwable are each checked in turn, independently of one another.
 */
package com.jalvolia.minotia.mypicks.redux.middleware

import com.jalvolia.minotia.mypicks.redux.actions.ContestsAction
import com.jalvolia.minotia.mypicks.redux.actions.ContestsLoadedAction
import com.jalvolia.minotia.mypicks.redux.actions.ShowErrorAction
import com.jalvolia.libraries.logging.DkLog
import com.minotia.model.ApiResponse
import com.minotia.model.pickslip.ContestResponse
import com.jalvolia.redux.Store
import com.minotia.api.MinoTiaEntryService
import com.jalvolia.minotia.mypicks.redux.errors.ErrorInfo
import com.jalvolia.minotia.mypicks.redux.errors.ErrorInfos
import com.jalvolia.minotia.mypicks.redux.errors.SessionErrorHandler

internal suspend fun loadContestsQuery(
    action: ContestsAction,
    service: MinoTiaEntryService,
    store: Store<Any>
) {
    // toSet drops repeated keys and keeps first-seen order, so ["a", "b", "a"] is sent as {"a",
    // "b"}.
    val response = service.getContests(action.contestKeys.toSet())

    if (response.isSuccess) {
        val contestResponse = response.data as ContestResponse
        store.dispatch(ContestsLoadedAction(contests = contestResponse.contests))
    }

    response.error?.let {
        val apiErrorResponse = it.first as ApiResponse?
        val errorCode = it.second as Int

        // For the compared code only SessionErrorHandler runs and no error dialog is shown. Any
        // other code, or a missing body, is looked up in ErrorInfos and falls back to the Unknown
        // ErrorInfo.
        if (apiErrorResponse?.responseStatus?.errorCode == "TUR-9999") {
            SessionErrorHandler.handle(apiErrorResponse.responseStatus, store)
        } else {
            val (titleRes, messageRes) = ErrorInfos.getOrDefault(
                apiErrorResponse?.responseStatus?.errorCode,
                ErrorInfo(statusCode = 400, errorName = "Unknown")
            )
            store.dispatch(ShowErrorAction(titleRes = titleRes, messageRes = messageRes))
        }

        // Dispatched for every HTTP error, session or not; code 404 gives "Error code 404".
        val errorMsg = "Error code $errorCode"
        store.dispatch(ContestsLoadedAction(Throwable(errorMsg)))
    }

    // A thrown failure always uses the Unknown ErrorInfo and passes the original throwable through
    // to ContestsLoadedAction.
    response.throwable?.let { t ->
        DkLog.e("MyPicksApiMiddleware", t.message, t)
        val (titleRes, messageRes) = ErrorInfo(statusCode = 400, errorName = "Unknown")
        store.dispatch(ShowErrorAction(titleRes = titleRes, messageRes = messageRes))
        store.dispatch(ContestsLoadedAction(t))
    }
}
