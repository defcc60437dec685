/*
 * Builds three search middlewares, and each one passes every action to next after its own work.
 * Selecting a result saves the player and query into the action's saved-state handle. A changed
 * query is debounced into a Search or Clear dispatch. A Search action starts a background lookup
 * that reports back through ResultsLoaded. Each factory call keeps its own pending Job, so a new
 * action cancels the previous one from the same instance.
 */
package com.jalvolia.minotia.search.redux

import com.jalvolia.minotia.search.model.SearchSuggestionItem as SearchResult
import com.jalvolia.minotia.search.model.normalizeForSearch
import com.jalvolia.redux.Middleware
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.createMiddleware
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import com.jalvolia.redux.ReduxStore as Store

fun createSelectSearchResultMiddleware(): Middleware<SearchState> {
    val playerIdKey: String = "searchSelectedPlayer"
    val prevQueryKey: String = "searchPreviousQuery"
    return createMiddleware { store: Store<SearchState>, next: (ReduxAction) -> Unit, action: ReduxAction ->
        when (action) {
            is SearchAction.SelectResult -> {
                action.savedStateHandle?.set(playerIdKey, action.playerId)
                // The query is read before next runs, so the value saved is the one the state held
                // before this action.
                action.savedStateHandle?.set(prevQueryKey, store.state.query)
            }
        }
        // The action is passed on, so it keeps flowing down the chain.
        next(action)
    }
}

fun createSearchDebounceMiddleware(coroutineScope: CoroutineScope): Middleware<SearchState> {
    var debounceJob: Job? = null
    val delay: Long = 1_000
    val queryMinimum: Int = 1
    return createMiddleware { store: Store<SearchState>, next: (ReduxAction) -> Unit, action: ReduxAction ->
        when (action) {
            is SearchAction.QueryChanged -> {
                // Cancelling the pending job means only the last query of a burst is acted on:
                // typing "a" then "ab" within 1,000 ms dispatches a single Search("ab").
                debounceJob?.cancel()
                debounceJob = coroutineScope.launch {
                    delay(delay)
                    // With queryMinimum at 1, these two branches cover every length: one or more
                    // characters trigger a search, and an empty query clears.
                    if (action.query.length >= queryMinimum) {
                        store.dispatch(SearchAction.Search(action.query))
                    } else if (action.query.isEmpty()) {
                        store.dispatch(SearchAction.Clear)
                    }
                }
            }
        }
        // next is not delayed, so the query change reaches the reducers at once; only the
        // follow-up dispatch waits.
        next(action)
    }
}

fun createPerformSearchMiddleware(
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher,
    performSearch: suspend (searchQuery: String, draftGroupId: Int?, myPicksSearchType: Int?) -> List<SearchResult>
): Middleware<SearchState> {
    var searchJob: Job? = null
    return createMiddleware { store: Store<SearchState>, next: (ReduxAction) -> Unit, action: ReduxAction ->
        when (action) {
            is SearchAction.Search -> {
                searchJob?.cancel()
                searchJob = scope.launch(dispatcher) {
                    // The query, draft group and search type are read from the store when the job runs, not
                    // from the action.
                    val searchResults: List<SearchResult> = performSearch(
                        store.state.query.normalizeForSearch(),
                        store.state.draftGroupId,
                        store.state.myPicksSearchType,
                    )
                    // If a newer Search cancelled this job while performSearch was running, the
                    // dispatch is skipped and the older results are dropped.
                    if (isActive) {
                        store.dispatch(SearchAction.ResultsLoaded(searchResults))
                    }
                }
            }
        }
        next(action)
    }
}
