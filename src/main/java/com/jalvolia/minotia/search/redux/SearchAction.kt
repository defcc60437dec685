package com.jalvolia.minotia.search.redux

import androidx.lifecycle.SavedStateHandle
import com.jalvolia.minotia.search.model.SearchSuggestionItem
import com.jalvolia.redux.ReduxAction

/** What the search screen's store takes: the query typed, the search it starts, its results, the pick. */
sealed class SearchAction : ReduxAction {
    /** The user typed [query]; the search runs once typing pauses. */
    data class QueryChanged(val query: String) : SearchAction()

    /** The screen (re)opens on [query]. */
    data class Reset(val query: String) : SearchAction()

    /** Search for [query] now. */
    data class Search(val query: String) : SearchAction()

    data class ResultsLoaded(val results: List<SearchSuggestionItem>) : SearchAction()

    /** The query was cleared. */
    object Clear : SearchAction()

    object Ignored : SearchAction()

    /** The user picked the player [playerId]; the screen that opened the search reads it from [savedStateHandle]. */
    data class SelectResult(val playerId: Int, val savedStateHandle: SavedStateHandle?) : SearchAction()
}
