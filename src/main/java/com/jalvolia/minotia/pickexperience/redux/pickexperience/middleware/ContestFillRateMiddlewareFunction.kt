/*
 * Middleware that forwards every action unchanged and then loads fill-rate data when it sees a
 * ContestFillRateToggleAction. A contest id of zero dispatches an error status at once, on the
 * calling thread. Any other id launches fetchRemainingPlay on the injected scope and context, so
 * the result reaches the store later through its own dispatch.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

import com.jalvolia.minotia.redux.pickexperience.RemainingPlayStatus
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.Store
import com.minotia.api.MinoTiaEntryService
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ContestFillRateToggleAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.FillRateLoadedAction
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ContestFillRateMiddlewareFunction(
    private val service: MinoTiaEntryService,
    private val scope: CoroutineScope,
    private val ioDispatcher: CoroutineContext
) : (Store<Any>, (ReduxAction) -> Unit, ReduxAction) -> ReduxAction {

    /**
     * Always returns the received action, after next has run on it, so downstream handling of the
     * toggle happens before any fill-rate result.
     */
    override fun invoke(store: Store<Any>, next: (ReduxAction) -> Unit, action: ReduxAction): ReduxAction {
        // Pass the action on before handling it here
        next(action)
        if (action is ContestFillRateToggleAction) {
            // Without a contest there is nothing to fetch, so report the error right away
            if (action.contestId == 0) {
                val error = if (action.isPickslip) RemainingPlayStatus.ERROR_PICKSLIP else RemainingPlayStatus.ERROR_HOME
                store.dispatch(FillRateLoadedAction(error))
            } else {
                // The launch is not awaited, so invoke returns right away while the request is
                // still running.
                scope.launch(ioDispatcher) {
                    fetchRemainingPlay(service, action, store)
                }
            }
        }
        return action
    }
}
