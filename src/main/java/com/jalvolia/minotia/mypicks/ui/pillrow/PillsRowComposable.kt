package com.jalvolia.minotia.mypicks.ui.pillrow

import com.jalvolia.minotia.mypicks.redux.actions.LineupAction
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import com.jalvolia.libraries.arenacomponentcompose.PillsFilterComposable
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.jalvolia.libraries.arenacomponentcompose.fadingEdge
import com.jalvolia.minotia.mypicks.model.MyPicksSortByOrder
import com.jalvolia.minotia.mypicks.model.MyPicksSortByType
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.minotia.ui.iconsrow.IconsBarRow
import com.jalvolia.minotia.mypicks.tracking.PickSlipLabels
import com.jalvolia.minotia.mypicks.redux.actions.LeaguePillSelected as SelectLeagueAction
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.AllPillItem
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.LeaguePill as PillItem
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Colors as ThemeColors

/**
 * Row containing the trailing icon buttons and the league pills filter, shown only when
 * [hasLineups] is true.
 *
 * When pills exist, a vertical divider is drawn between the icons and the pills. When exactly one
 * pill exists, it is selected automatically.
 *
 * @param pillsProvider Provider of pills keyed by league key.
 * @param modifier Optional modifier for the row container.
 * @param selectedTab Currently selected My Picks tab.
 * @param hasLineups True when this tab contains lineups; nothing is shown otherwise.
 * @param leaguePillsListState Lazy list state passed through to [PillsFilterComposable].
 * @param hasActiveFilters Provider of whether any filters are active.
 * @param hasActiveSorting Whether sort is applied for this tab.
 * @param showGlossaryIcon Visibility of the glossary button.
 * @param showFilterIcon Visibility of the filter button (only on the recent tab).
 * @param showSortIcon Visibility of the sort-by button.
 * @param showSearchIcon Visibility of the search button.
 * @param selectedLeagueKey Currently selected league key or "ALL".
 * @param allPill Pill descriptor for the "All" option.
 * @param isVerticalOrientation Whether the pills layout should be vertical instead of horizontal.
 * @param onNavigateFilterBottomSheet Callback to open the filter bottom sheet.
 * @param onNavigateGlossaryBottomSheet Callback to open the glossary bottom sheet.
 * @param onNavigateSortByBottomSheet Callback to open the sort-by bottom sheet.
 * @param onNavigateToSearch Callback to navigate to the search page.
 */
@Composable
fun PillsRowComposable(
    viewModel: MyPicksViewModel,
    modifier: Modifier = Modifier,
    selectedTab: MyPicksTab,
    hasLineups: Boolean,
    leaguePillsListState: LazyListState,
    hasActiveFilters: () -> Boolean,
    hasActiveSorting: Boolean,
    showGlossaryIcon: Boolean,
    showFilterIcon: Boolean,
    showSortIcon: Boolean,
    showSearchIcon: Boolean,
    pillsProvider: () -> Map<String, PillItem>,
    selectedLeagueKey: String,
    allPill: AllPillItem,
    isVerticalOrientation: Boolean,
    onNavigateFilterBottomSheet: () -> Unit,
    onNavigateGlossaryBottomSheet: () -> Unit,
    onNavigateSortByBottomSheet: () -> Unit,
    onNavigateToSearch: (Boolean) -> Unit
) {
    // Nothing is composed at all, neither icons nor pills, for a tab without lineups.
    if (!hasLineups) return

    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Row(
            modifier = Modifier
                .background(ThemeColors.rowBackground, RectangleShape)
                .wrapContentHeight()
                .padding(top = Dimens.pillsRowSpacing)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Read once per composition so the divider check, the auto-select effect and the tap
            // handler all see the same map. The filter composable still gets the provider and
            // reads it on its own.
            val pills = pillsProvider()

            // The filter icon is shown only on the RECENT tab, whatever [showFilterIcon] says. The icons
            // bar fills the width it is given: it gets its icons' width, so the pills keep the rest.
            Box(Modifier.width(IntrinsicSize.Max)) { IconsBarRow(
                selectedTab == MyPicksTab.RECENT && showFilterIcon,
                hasActiveFilters,
                showSortIcon,
                hasActiveSorting,
                showGlossaryIcon,
                showSearchIcon,
                {
                    // The filter event carries the store's current selected filters and options as
                    // they are when the sheet opens.
                    onNavigateFilterBottomSheet()
                    viewModel.store.dispatch(
                        LineupAction.FilterIcon(
                            viewModel.store.state.injuredPlayersChecked,
                            viewModel.store.state.winningChecked
                        )
                    )
                },
                {
                    onNavigateGlossaryBottomSheet()
                    viewModel.store.dispatch(LineupAction.InformationIcon)
                },
                {
                    // When no sort option is selected, the event reports START_TIME /
                    // EARLY_TO_LATE as the current sort. The sort event is dispatched before the
                    // sheet opens, the reverse of the filter and glossary handlers.
                    val dispatch = viewModel.store.dispatch
                    dispatch(
                        LineupAction.SortClick(
                            viewModel.store.state.sortOptions.firstOrNull { it.isSelected }?.type
                                ?: MyPicksSortByType.START_TIME,
                            viewModel.store.state.sortOptions.firstOrNull { it.isSelected }?.order
                                ?: MyPicksSortByOrder.EARLY_TO_LATE
                        )
                    )
                    onNavigateSortByBottomSheet()
                },
                {
                    // Search always opens with false. The event is dispatched before navigating.
                    viewModel.store.dispatch(LineupAction.SearchIcon)
                    onNavigateToSearch(false)
                }
            ) }

            // A single league pill is selected automatically.
            LaunchedEffect(viewModel.store.state.leagues) {
                // The effect keys on the store's leagues, not on [pills], so it reruns only when
                // leagues change. The map it reads is the one captured by this composition.
                if (pills.size == 1) {
                    viewModel.store.dispatch(
                        SelectLeagueAction(
                            selectedTab,
                            pills.keys.first()
                        )
                    )
                }
            }

            // The divider separating the icons from the pills is drawn only when at least one pill
            // exists. It is aligned to the bottom of the row rather than centered.
            if (pills.isNotEmpty()) {
                Box(
                    Modifier
                        .height(Dimens.dividerHeight)
                        .width(Dimens.dividerWidth)
                        .background(ThemeColors.divider, RectangleShape)
                        .align(Alignment.Bottom)
                )
            }

            PillsFilterComposable(
                pillsProvider,
                leaguePillsListState,
                true,
                null,
                null,
                allPill,
                {
                    // Does nothing when "ALL" is already selected, so a repeated tap does not
                    // dispatch a redundant selection.
                    if (selectedLeagueKey != "ALL")
                        viewModel.store.dispatch(
                            SelectLeagueAction(
                                selectedTab,
                                "ALL"
                            )
                        )
                },
                { pillKey: String ->
                    if (pills.size > 1) {
                        // Tapping the pill that is already active clears the league filter back to
                        // "ALL" instead of reselecting it, so the same pill toggles on and off.
                        if (pills[pillKey]?.status == PillStatus.ACTIVE) {
                            viewModel.store.dispatch(
                                SelectLeagueAction(
                                    selectedTab,
                                    "ALL"
                                )
                            )
                        } else {
                            viewModel.store.dispatch(
                                SelectLeagueAction(
                                    selectedTab,
                                    pillKey
                                )
                            )
                            // The analytics event takes labels for the previous key
                            // ([selectedLeagueKey], captured at composition) and the new
                            // [pillKey], both looked up in the same pills map.
                            viewModel.store.dispatch(
                                LineupAction.SportPill(
                                    PickSlipLabels.labelFor(
                                        selectedLeagueKey, pills
                                    ), PickSlipLabels.labelFor(pillKey, pills)
                                )
                            )
                        }
                    }
                },
                Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .fadingEdge(
                        listOf(Color.Transparent, ThemeColors.rowBackground)
                    ),
                PaddingValues(
                    start = Dimens.pillsRowSpacing,
                    end = Dimens.pillsRowEndPadding
                ),
                isVerticalOrientation
            )
        }
    }
}
