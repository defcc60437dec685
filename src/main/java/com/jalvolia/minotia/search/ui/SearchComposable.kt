/*
 * Shows a search screen inside an app bar titled with the search hint: a search row at the top,
 * then a body chosen by the screen state. The body is an empty-state view, a lazy list of
 * EnvironmentDependencies results, or nothing. The query, results and state all come from the
 * caller, and user actions go back out through the callbacks, so this code holds no state of its
 * own.
 */
package com.jalvolia.minotia.search.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jalvolia.libraries.arenacomponentcompose.AppBarScreen
import com.jalvolia.minotia.R
import com.jalvolia.minotia.search.redux.SearchState
import com.minotia.ui.emptystateview.EmptyStateView
import com.minotia.ui.search.SearchRow
import com.jalvolia.minotia.search.model.SearchSuggestionItem as EnvironmentDependencies
import androidx.compose.ui.res.stringResource as getString
import com.minotia.ui.theme.Colors as AppColors

/**
 * Stateless: it draws whatever query, state and results it is given. Typing only reaches
 * onQueryChanged, so the text updates only when the caller passes a new query.
 */
@Composable
fun SearchScreenContent(
    query: String,
    screenState: SearchState.ScreenState,
    results: List<EnvironmentDependencies>,
    amountStringRes: Int,
    onQueryChanged: (String) -> Unit,
    onSearchCleared: () -> Unit,
    onBackPressed: () -> Unit,
    onResultClicked: (Int) -> Unit
) {
    AppBarScreen(
        title = getString(R.string.search_bar_hint),
        onBackPressed = onBackPressed,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .background(AppColors.background)
            ) {
                // Cancel and the app bar's back action both call onBackPressed, so they behave the
                // same. No handler is given for submitting the query.
                SearchRow(
                    currentQuery = query,
                    onValueChanged = onQueryChanged,
                    onSearchQueryClear = onSearchCleared,
                    onSearchQueryClick = null,
                    onCancelClick = onBackPressed,
                )

                // EMPTY and RESULTS each add a body under the search row. Any other state shows
                // only the search row.
                when (screenState) {
                    SearchState.ScreenState.EMPTY -> {
                        EmptyStateView(
                            titleText = getString(R.string.search_zero_state_title),
                            imageDescription = getString(R.string.no_results),
                            iconId = R.drawable.search_empty_state_img,
                            bodyText = getString(R.string.search_empty_state_subtitle)
                        )
                    }

                    SearchState.ScreenState.RESULTS -> {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize()
                        ) {
                            // Rows are keyed by dkId so Compose can match rows to items when the
                            // list changes. Compose requires these keys to be unique, so two
                            // results with the same dkId would not be accepted.
                            itemsIndexed(
                                items = results,
                                key = { _, searchItem: EnvironmentDependencies ->
                                    searchItem.dkId
                                }
                            ) { index, item ->
                                val isBordered = index > 0 && index < results.size

                                // Every row uses the same amountStringRes. A click reports the
                                // item's dkId, the same value as its list key, not its position in
                                // the list.
                                SearchSuggestionView(
                                    playerShortName = item.shortName,
                                    playerPosition = item.positionName,
                                    playerImageUrl = item.playerImageUrl,
                                    teamLogoUrl = item.teamImageUrl,
                                    teamName = item.teamName,
                                    amountStringRes = amountStringRes,
                                    availableCount = item.entryCount,
                                    addDivider = isBordered,
                                    onClick = { onResultClicked(item.dkId) }
                                )
                            }
                        }
                    }

                    else -> {
                        // Initial and any other state show only the search row
                    }
                }
            }
        }
    )
}
