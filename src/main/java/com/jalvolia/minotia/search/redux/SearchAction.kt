/*
 * Declares the search screen's actions. Search and SelectResult implement ReduxAction directly
 * rather than SearchAction. A when over SearchAction therefore never has to cover them, and the
 * reducer's type does not admit them.
 */
package com.jalvolia.minotia.search.redux

import androidx.lifecycle.SavedStateHandle
import com.jalvolia.minotia.search.model.SearchSuggestionItem
import com.jalvolia.redux.ReduxAction

/**
 * What the search screen's reducer takes: the query typed, its results, the query cleared. The
 * middleware's own actions ([Search], [SelectResult]) stand beside them and change no state.
 */
sealed class SearchAction : ReduxAction {
    /** The user typed [query]; the search runs once typing pauses. */
    data class QueryChanged(val query: String) : SearchAction()

    /** The screen (re)opens on [query]. */
    data class Reset(val query: String) : SearchAction()

    /** Search for [query] now. */
    data class Search(val query: String) : ReduxAction

    /**
     * Carries the suggestions one search returned, in the order given.
     */
    data class ResultsLoaded(val results: List<SearchSuggestionItem>) : SearchAction()

    /** The query was cleared. */
    object Clear : SearchAction()

    object Ignored : SearchAction()

    /** The user picked the player [playerId]; the screen that opened the search reads it from [savedStateHandle]. */
    data class SelectResult(val playerId: Int, val savedStateHandle: SavedStateHandle?) : ReduxAction
}
