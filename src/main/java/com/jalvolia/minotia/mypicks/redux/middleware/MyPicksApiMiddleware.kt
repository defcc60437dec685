package com.jalvolia.minotia.mypicks.redux.middleware

import com.jalvolia.minotia.mypicks.redux.actions.ContestsAction
import com.jalvolia.minotia.mypicks.redux.actions.LoadLiveContestBreakdownAction
import com.jalvolia.minotia.mypicks.redux.actions.LoadRecentContestBreakdownAction
import com.jalvolia.minotia.mypicks.redux.actions.LoadUpcomingContestBreakdownAction
import com.jalvolia.minotia.mypicks.redux.MyPicksState
import com.jalvolia.minotia.mypicks.redux.actions.RefreshAction
import com.jalvolia.minotia.mypicks.redux.actions.RefreshTabAction
import com.jalvolia.minotia.mypicks.redux.actions.StartupAction
import com.jalvolia.redux.Store
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.createMiddleware
import com.minotia.api.MinoTiaEntryService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs the My Picks loads on [scope]: each load action goes on down the chain first, then starts
 * its loader, which dispatches the result. The store's startup and the view model's refresh after
 * being offline become a refresh of the tab they name (the selected one at startup).
 */
fun createMyPicksApiMiddleware(
    service: MinoTiaEntryService,
    scope: CoroutineScope,
): (Store<Any>) -> ((ReduxAction) -> Unit) -> (ReduxAction) -> Unit =
    createMiddleware<Any> { store, next, action ->
        next(action)
        when (action) {
            is LoadUpcomingContestBreakdownAction -> scope.launch { loadUpcomingContestBreakdown(service, action, store) }
            is LoadLiveContestBreakdownAction -> scope.launch { loadLiveContestBreakdown(service, action, store) }
            is LoadRecentContestBreakdownAction -> scope.launch { loadRecentContestBreakdown(service, action, store) }
            is ContestsAction -> scope.launch { loadContestsQuery(action, service, store) }
            is StartupAction -> store.dispatch(RefreshTabAction((store.state as MyPicksState).selectedTab, isFirstLoad = true))
            is RefreshAction -> store.dispatch(RefreshTabAction(action.tab))
        }
    }
