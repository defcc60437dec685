/*
 * Turns My Picks actions into background calls and follow-up dispatches. One repository wraps the
 * service for the lineup loads, and the breakdown and contest loads use the service directly.
 * Every action first goes down the chain, so a call is launched only after the rest of the chain
 * has handled the action. Each call runs in its own coroutine on the shared scope and reports back
 * only by dispatching, so answers can arrive in any order.
 */
package com.jalvolia.minotia.mypicks.redux.middleware

import com.jalvolia.minotia.mypicks.redux.actions.ContestsAction
import com.jalvolia.minotia.mypicks.redux.actions.LiveContestBreakdownAction
import com.jalvolia.minotia.mypicks.redux.actions.RecentContestBreakdownAction
import com.jalvolia.minotia.mypicks.redux.actions.UpcomingContestBreakdownAction
import com.jalvolia.minotia.mypicks.redux.actions.LoadLiveContestBreakdownAction
import com.jalvolia.minotia.mypicks.redux.actions.LoadRecentContestBreakdownAction
import com.jalvolia.minotia.mypicks.redux.actions.LoadUpcomingContestBreakdownAction
import com.jalvolia.minotia.mypicks.redux.MyPicksState
import com.jalvolia.minotia.mypicks.redux.actions.RefreshAction
import com.jalvolia.minotia.mypicks.redux.actions.RefreshTabAction
import com.jalvolia.minotia.mypicks.redux.actions.StartupAction
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.redux.actions.LiveLoadAction
import com.jalvolia.minotia.mypicks.redux.actions.RecentLoadAction
import com.jalvolia.minotia.mypicks.redux.actions.SearchableLineupsLoaded
import com.jalvolia.minotia.mypicks.redux.actions.UpcomingLoadAction
import com.jalvolia.minotia.mypicks.repository.MyPicksRepository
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
 * A tab's load asks for its searchable lineups (the live one also for the live summary); their
 * answer then asks for those lineups in full, by key, and runs the refresh's side effect.
 * A lineup's loaded contest breakdown asks for the contests it names (its total contests list).
 */
fun createMyPicksApiMiddleware(
    service: MinoTiaEntryService,
    scope: CoroutineScope,
): (Store<Any>) -> ((ReduxAction) -> Unit) -> (ReduxAction) -> Unit =
    MyPicksRepository(service).let { repository ->
        createMiddleware<Any> { store, next, action ->
            next(action)
            // Actions not listed pass through untouched. Startup reads the selected tab from the
            // state after the chain has handled the action. The three breakdown answers ask for
            // contests only when they have no error and at least one detail, which matches the
            // loading flag the async reducer sets.
            when (action) {
                is UpcomingLoadAction -> scope.launch { loadSearchableUserLineups(repository, MyPicksTab.UPCOMING, store, action.tab, !action.isFirstLoad, action.onLoaded) }
                is LiveLoadAction -> {
                    // The live summary and the live lineups are launched separately, so neither
                    // waits for the other and their answers may land in either order.
                    scope.launch { fetchUserLiveLineupSummary(repository, store) }
                    scope.launch { loadSearchableUserLineups(repository, MyPicksTab.LIVE, store, action.tab, !action.isFirstLoad, action.onLoaded) }
                }
                is RecentLoadAction -> scope.launch { loadSearchableUserLineups(repository, MyPicksTab.RECENT, store, action.tab, !action.isFirstLoad, action.onLoaded) }
                is SearchableLineupsLoaded -> action.tab?.let { tab ->
                    val keys = action.singleSportAndLeagueFilteredLineups.map { it.userLineupKey }
                    // Keys follow the order of the filtered lineups. An answer without a tab loads
                    // nothing and also skips its side effect.
                    scope.launch { loadUserLineupsByLineupKeys(repository, keys, store, tab, action.isLoadingDueToPullToRefresh) }
                    // Runs synchronously, right after the launch and before the by-key answer
                    // arrives.
                    action.sideEffectBlock()
                }
                is LoadUpcomingContestBreakdownAction -> scope.launch { loadUpcomingContestBreakdown(service, action, store) }
                is LoadLiveContestBreakdownAction -> scope.launch { loadLiveContestBreakdown(service, action, store) }
                is LoadRecentContestBreakdownAction -> scope.launch { loadRecentContestBreakdown(service, action, store) }
                is ContestsAction -> scope.launch { loadContestsQuery(action, service, store) }
                // A loaded breakdown asks for its contests, the lineup's total contests list.
                is UpcomingContestBreakdownAction -> action.upcomingContestEntryDetails.takeIf { action.error == null && it.isNotEmpty() }?.let { d -> store.dispatch(ContestsAction(d.map { it.contestKey })) }
                is LiveContestBreakdownAction -> action.liveContestDetails.takeIf { action.error == null && it.isNotEmpty() }?.let { d -> store.dispatch(ContestsAction(d.map { it.contestKey })) }
                is RecentContestBreakdownAction -> action.recentContestEntryDetails.takeIf { action.error == null && it.isNotEmpty() }?.let { d -> store.dispatch(ContestsAction(d.map { it.contestKey })) }
                is StartupAction -> store.dispatch(RefreshTabAction((store.state as MyPicksState).selectedTab, isFirstLoad = true))
                is RefreshAction -> store.dispatch(RefreshTabAction(action.tab))
            }
        }
    }
