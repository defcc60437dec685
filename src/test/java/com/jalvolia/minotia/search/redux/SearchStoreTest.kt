/*
 * Runs the search reducer through a real store with three middlewares: a debounce step on a
 * TestScope, a search step whose fetch lambda records each call and answers with one player, and a
 * select step. Both steps share one test scheduler, so nothing runs until advanceUntilIdle, which
 * then runs the debounce wait and the fetch together.
 */
package com.jalvolia.minotia.search.redux

import androidx.lifecycle.SavedStateHandle
import com.jalvolia.minotia.search.model.SearchSuggestionItem
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.createStore
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceUntilIdle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The search store's rules: only the query typing settles on is searched, an emptied query clears, a pick is handed back. */
@RunWith(RobolectricTestRunner::class)
class SearchStoreTest {
    private val scope = TestScope(StandardTestDispatcher())
    /**
     * Each fetch as query, draftGroupId and type, so the tests can count and inspect searches.
     */
    private val searched = mutableListOf<Triple<String, Int?, Int?>>()
    private val tatum = SearchSuggestionItem(9001, "Jayson Tatum", "J. Tatum", "F", 2, "", "", "BOS")

    private val store = createStore(
        searchReducer,
        SearchState(SearchState.ScreenState.INITIAL, "", emptyList(), false, 101, null),
        applyMiddleware(
            listOf(
                createSearchDebounceMiddleware(scope),
                createPerformSearchMiddleware(scope, StandardTestDispatcher(scope.testScheduler)) { query, draftGroupId, type ->
                    searched += Triple(query, draftGroupId, type)
                    listOf(tatum)
                },
                createSelectSearchResultMiddleware(),
            ),
        ),
    )

    @Test
    fun typingSearchesTheSettledQueryOnceAndAPickIsHandedBack() {
        store.dispatch(SearchAction.QueryChanged("Ta"))
        store.dispatch(SearchAction.QueryChanged("Tatúm "))
        // Loading is set as soon as the query changes, before the scheduler has run any search.
        assertEquals(true, store.state.isLoading)
        scope.advanceUntilIdle()

        // Only the last query is searched, lowercased, trimmed and with its accent removed; "Ta"
        // never reaches the fetch.
        assertEquals(listOf(Triple("tatum", 101, null)), searched)
        assertEquals(SearchState.ScreenState.RESULTS, store.state.screenState)
        assertEquals(listOf(tatum), store.state.results)

        val opener = SavedStateHandle()
        // Selection writes the picked id and the raw, unnormalised previous query into the
        // opener's SavedStateHandle.
        store.dispatch(SearchAction.SelectResult(9001, opener))
        assertEquals(9001, opener.get<Int>("searchSelectedPlayer"))
        assertEquals("Tatúm ", opener.get<String>("searchPreviousQuery"))
    }

    @Test
    fun anEmptiedQueryClearsTheResults() {
        store.dispatch(SearchAction.QueryChanged("tatum"))
        scope.advanceUntilIdle()
        store.dispatch(SearchAction.QueryChanged(""))
        scope.advanceUntilIdle()

        assertEquals(SearchState.ScreenState.INITIAL, store.state.screenState)
        assertEquals(emptyList<SearchSuggestionItem>(), store.state.results)
        // The emptied query resets the screen without a second fetch.
        assertEquals(1, searched.size)
    }
}
