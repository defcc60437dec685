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
import model.EnvironmentDependencies
import resources.getString
import theme.AppColors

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
        topBarTitle = getString(R.string.search_bar_hint),
        startCta = onBackPressed,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .background(AppColors.background)
            ) {
                // onSearch is null, so no separate search-submit action is passed in; results
                // follow from onQueryChanged alone.
                SearchRow(
                    query = query,
                    onQueryChanged = onQueryChanged,
                    onSearchCleared = onSearchCleared,
                    onSearch = null,
                    onBackPressed = onBackPressed,
                    showBackPress = true
                )

                // Only EMPTY and RESULTS add content below the search row. Every other state shows
                // the search row alone.
                when (screenState) {
                    SearchState.ScreenState.EMPTY -> {
                        EmptyStateView(
                            header = getString(R.string.search_zero_state_title),
                            title = getString(R.string.no_results),
                            image = R.drawable.search_empty_state_img,
                            body = getString(R.string.search_empty_state_subtitle)
                        )
                    }

                    SearchState.ScreenState.RESULTS -> {
                        // fillMaxSize lets the list take the space left under the search row and
                        // scroll within it.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize()
                        ) {
                            // Keying by id lets Compose keep each row's state when the list
                            // changes. Compose requires keys to be unique in the list, so two
                            // results with the same id will throw at runtime.
                            itemsIndexed(
                                items = results,
                                key = { _, searchItem: EnvironmentDependencies ->
                                    searchItem.id
                                }
                            ) { index, item ->
                                val isBordered = index > 0 && index < results.size

                                // The click reports the item's id rather than its index, so the
                                // callback stays correct even if the list is reordered.
                                SearchSuggestionView(
                                    displayName = item.displayName,
                                    location = item.location,
                                    imageUrl = item.imageUrl,
                                    contests = item.contests,
                                    startDateTime = item.startDateTime,
                                    amountStringRes = amountStringRes,
                                    state = item.state,
                                    isBordered = isBordered,
                                    onClick = { onResultClicked(item.id) }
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
