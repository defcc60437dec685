/*
 * Draws the lobby's search row only while a search is active. The row's click and clear both go to
 * one navigation callback: a click passes true and a clear passes false.
 */
package com.jalvolia.minotia.pickexperience.ui

import androidx.compose.runtime.Composable
import com.minotia.ui.search.SearchRow

/**
 * The lobby's search bar while a searched player narrows the board: it shows the player's name,
 * tapping it opens the search again on the last query, clearing it opens a new search, and
 * cancelling it ([onCancelSearch]) leaves the search. Nothing shows while no search is active.
 */
@Composable
fun SearchComposable(
    searchActive: Boolean,
    searchSelectedPlayer: String?,
    onNavigateToSearch: (Boolean) -> Unit,
    onNavigatePickableCard: (Int, Int, Int) -> Unit,
    onCancelSearch: () -> Unit,
) {
    if (searchActive) {
        // The row is disabled and its value-change handler does nothing, so the text cannot be
        // edited here. A null player shows as an empty query.
        SearchRow(
            currentQuery = searchSelectedPlayer.orEmpty(),
            onValueChanged = {},
            onSearchQueryClear = { onNavigateToSearch(false) },
            onSearchQueryClick = { onNavigateToSearch(true) },
            onCancelClick = onCancelSearch,
            enabled = false,
        )
    }
}
