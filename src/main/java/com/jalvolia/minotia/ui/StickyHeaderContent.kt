/*
 * Builds the sticky header composable for the pick list from a view model, state handles and
 * callbacks fixed at construction. Each invoke reads searchActive to pick a branch, so Compose
 * recomposes the header when that State changes. The search branch hands SearchRow three
 * callbacks, each of which dispatches ExitSearchAction, two of them also navigating. The other
 * branch renders the stat pills and then the countdown banner.
 */
package com.jalvolia.minotia.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import com.jalvolia.minotia.ui.statsrow.StatsPillsComposable
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.minotia.ui.search.SearchRow
import v4.PlayerPickCount
import theme.Colors

// Sticky header of the pick list: the search row while searching, otherwise the stat pills and countdown banner.
internal class StickyHeaderContent(
    private val viewModel: PickExperienceViewModel,
    private val statPillsListState: LazyListState,
    private val statPills: State<Map<String, PlayerPickCount>>,
    private val closeBottomsheets: () -> Unit,
    private val searchActive: State<Boolean>,
    private val searchSelectedPlayer: State<String?>,
    private val onNavigateToSearch: (Boolean) -> Unit
) {
    @Composable
    operator fun invoke(stickyHeader: LazyItemScope) {
        if (searchActive.value) {
            val modifier = Modifier.background(Colors.surface, RectangleShape)
            // A null selected player becomes an empty query string.
            val str = searchSelectedPlayer.value ?: ""
            SearchRow(modifier, str, SearchIndexMapper, CloseSearchCallback(viewModel, onNavigateToSearch), OpenSearchCallback(viewModel, onNavigateToSearch), ClearSearchCallback(viewModel), false)
        } else {
            // Keyed on the statPills State object, so one provider survives recompositions until a
            // different State is passed in.
            val rememberedValue = remember(statPills) { StatPillsProvider(statPills) }
            StatsPillsComposable(viewModel, statPillsListState, rememberedValue)
            CountdownBanner(viewModel, closeBottomsheets)
        }
    }
}
