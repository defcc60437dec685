/*
 * Loads specific user lineups by their keys and dispatches UserLineupsByKeysAction with the whole
 * V2 response or, on failure, with an error. The selected tab and the pull-to-refresh flag go with
 * every dispatch, success or failure.
 */
package com.jalvolia.minotia.mypicks.redux.middleware

import com.jalvolia.minotia.mypicks.redux.actions.UserLineupsByKeysAction
import com.jalvolia.libraries.logging.DkLog
import com.minotia.model.ApiResponse
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.model.lineups.UserLineupsByUserLineupKeysResponseV2
import com.jalvolia.redux.Store
import com.jalvolia.minotia.mypicks.repository.MyPicksRepository
import com.jalvolia.minotia.mypicks.redux.errors.SessionErrorHandler

internal suspend fun loadUserLineupsByLineupKeys(
    repository: MyPicksRepository,
    lineupKeys: List<String>,
    store: Store<Any>,
    selectedTab: MyPicksTab,
    pullToRefresh: Boolean,
) {

    // The keys are passed as given, without removing duplicates.
    val availableLineups = repository.getUserLineupsByUserLineupKeys(lineupKeys)

    if (availableLineups.isSuccess) {
        // The whole response is forwarded without unpacking; the cast requires isSuccess data of
        // this type.
        val responseV2 = availableLineups.data as UserLineupsByUserLineupKeysResponseV2
        store.dispatch(
            UserLineupsByKeysAction(
                selectedLineupTabStatus = selectedTab,
                pullToRefresh = pullToRefresh,
                response = responseV2
            )
        )
    }

    availableLineups.error?.let {
        val apiErrorResponse = it.first as ApiResponse?
        val errorCode = it.second as Int

        // The session code is handed to SessionErrorHandler, and the error action is dispatched
        // afterwards in every case.
        if (apiErrorResponse?.responseStatus?.errorCode == "TUR-9999") {
            SessionErrorHandler.handle(apiErrorResponse.responseStatus, store)
        }

        val errorMsg = "Http Error when fetching Lineups by user lineup keys"
        store.dispatch(
            UserLineupsByKeysAction(
                error = Throwable(errorMsg),
                selectedLineupTabStatus = selectedTab,
                pullToRefresh = pullToRefresh
            )
        )
    }

    availableLineups.throwable?.let { th ->
        DkLog.e("MyPicksApiMiddleware", th.message, th)
        // Uses the same text as the HTTP-error branch, so the dispatched error alone does not show
        // which kind of failure happened; the real throwable is only logged.
        val errorMsg = "Http Error when fetching Lineups by user lineup keys"
        store.dispatch(
            UserLineupsByKeysAction(
                error = Throwable(errorMsg),
                selectedLineupTabStatus = selectedTab,
                pullToRefresh = pullToRefresh
            )
        )
    }
}
