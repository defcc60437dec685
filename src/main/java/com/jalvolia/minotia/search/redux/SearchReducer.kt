/*
 * Reduces search actions into a new SearchState by copying the previous one, and returns the state
 * unchanged for SearchAction.Ignored and any non-search action. QueryChanged and Reset set
 * isLoading to true. A later ResultsLoaded turns it off and picks the screen state from whether
 * any results arrived.
 */
package com.jalvolia.minotia.search.redux

import com.jalvolia.redux.ReduxAction

val searchReducer = { previousState: SearchState, action: ReduxAction ->
    when (action) {
        is SearchAction -> {
            when (action) {
                is SearchAction.QueryChanged -> {
                    // Changing the query keeps the current screenState and results, so old results
                    // stay in state while loading.
                    previousState.copy(query = action.query, isLoading = true)
                }
                is SearchAction.Reset -> previousState.copy(
                    screenState = SearchState.ScreenState.INITIAL,
                    query = action.query,
                    results = emptyList(),
                    isLoading = true
                )
                is SearchAction.ResultsLoaded -> {
                    // An empty list leads to EMPTY rather than RESULTS; both branches store the
                    // received list, so results is empty in the EMPTY case.
                    if (action.results.isNotEmpty()) {
                        previousState.copy(
                            screenState = SearchState.ScreenState.RESULTS,
                            results = action.results,
                            isLoading = false
                        )
                    } else {
                        previousState.copy(
                            screenState = SearchState.ScreenState.EMPTY,
                            results = action.results,
                            isLoading = false
                        )
                    }
                }
                is SearchAction.Clear -> previousState.copy(
                    screenState = SearchState.ScreenState.INITIAL,
                    query = "",
                    results = emptyList(),
                    isLoading = false
                )
                is SearchAction.Ignored -> previousState
            }
        }
        else -> previousState
    }
}
