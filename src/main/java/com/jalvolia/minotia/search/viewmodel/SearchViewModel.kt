/*
 * Runs a search screen through a redux store. Query changes, clears and result clicks become
 * SearchActions, which pass through the store's three middlewares. Those middlewares get
 * viewModelScope, and the search one also gets Dispatchers.Default and the subclass's
 * performSearch function. Route arguments seed the initial state, and a saved query dispatches its
 * search again when the screen is created.
 */
package com.jalvolia.minotia.search.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvolia.minotia.search.model.SearchSuggestionItem
import com.jalvolia.minotia.search.redux.SearchAction
import com.jalvolia.minotia.search.redux.SearchState
import com.jalvolia.minotia.search.redux.createPerformSearchMiddleware
import com.jalvolia.minotia.search.redux.createSearchDebounceMiddleware
import com.jalvolia.minotia.search.redux.createSelectSearchResultMiddleware
import com.jalvolia.minotia.search.redux.searchReducer
import com.jalvolia.redux.Store
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.createStore
import kotlinx.coroutines.Dispatchers

/**
 * A player search screen's store: the typed query searches ([performSearch]) once typing pauses,
 * and a picked result is handed back to the screen that opened the search. The route's arguments
 * ([QUERY], [DRAFT_GROUP_ID], [MY_PICKS_SEARCH_TYPE]) open it on a previous query and say where to
 * search; [searchEnvironment] is what the subclass searches in.
 */
abstract class SearchViewModel(
    @Suppress("UNUSED_PARAMETER") searchEnvironment: Any,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    abstract fun getHintResId(): Int

    /** The search itself: the normalized query, the draft group and the My Picks search type. */
    abstract fun performSearch(): suspend (searchQuery: String, draftGroupId: Int?, myPicksSearchType: Int?) -> List<SearchSuggestionItem>

    /**
     * The store is built while this base class is still being constructed, so performSearch() is
     * called before a subclass's own properties are set. It must return a function that reads them
     * only when invoked. The id arguments are read as Strings, so a missing or non-numeric one,
     * such as "abc", leaves its field null.
     */
    val store: Store<SearchState> = createStore(
        searchReducer,
        SearchState(
            screenState = SearchState.ScreenState.INITIAL,
            query = "",
            results = emptyList(),
            isLoading = false,
            draftGroupId = savedStateHandle.get<String>(DRAFT_GROUP_ID)?.toIntOrNull(),
            myPicksSearchType = savedStateHandle.get<String>(MY_PICKS_SEARCH_TYPE)?.toIntOrNull(),
        ),
        applyMiddleware(
            listOf(
                createSearchDebounceMiddleware(viewModelScope),
                createPerformSearchMiddleware(viewModelScope, Dispatchers.Default, performSearch()),
                createSelectSearchResultMiddleware(),
            ),
        ),
    )

    /**
     * This block must stay below store. Property initializers and init blocks run in source order,
     * so store would not be set here otherwise. A missing or empty query dispatches nothing, and
     * the state stays INITIAL.
     */
    init {
        // Back on the search from a picked result: the previous query and its results again.
        savedStateHandle.get<String>(QUERY)?.takeIf { it.isNotEmpty() }?.let {
            store.dispatch(SearchAction.Reset(it))
            store.dispatch(SearchAction.Search(it))
        }
    }

    fun onQueryChanged(query: String) = store.dispatch(SearchAction.QueryChanged(query))

    fun onSearchCleared() = store.dispatch(SearchAction.Clear)

    /** Hands [playerId] and the query to [previousEntryState], the opening screen's saved state. */
    fun onResultClicked(playerId: Int, previousEntryState: SavedStateHandle?) =
        store.dispatch(SearchAction.SelectResult(playerId, previousEntryState))

    /**
     * These are the route argument keys. All three are read as Strings, so a route must pass the
     * ids as text for toIntOrNull to parse them.
     */
    companion object {
        const val QUERY = "query"
        const val DRAFT_GROUP_ID = "draftGroupId"
        const val MY_PICKS_SEARCH_TYPE = "myPicksSearchType"
    }
}
