/*
 * Holds one immutable snapshot of the search screen: the query, its suggestion results, a loading
 * flag and the optional draft group and search-type filters.
 */
package com.jalvolia.minotia.search.redux

import com.jalvolia.minotia.search.model.SearchSuggestionItem

data class SearchState(
    val screenState: ScreenState,
    val query: String,
    val results: List<SearchSuggestionItem>,
    val isLoading: Boolean,
    val draftGroupId: Int?,
    val myPicksSearchType: Int?,
) {
    enum class ScreenState {
        INITIAL,
        RESULTS,
        EMPTY,
    }
}
