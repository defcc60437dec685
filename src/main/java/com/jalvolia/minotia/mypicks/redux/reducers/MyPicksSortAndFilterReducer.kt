/*
 * Recomputes the hydrated lineup list for the my-picks tabs whenever the sort option or the
 * injured or winning filter changes. Each branch reads raw lineups from lineupsState and runs them
 * through LineupFilter.filterKeys with the current search query and flags. It then writes the
 * result into hydratedLineups and sets hasChangedNumberOfLineups to true. Only a sort change also
 * calls LineupFilter.sortLineups and stores new per-tab sort options. Actions other than the three
 * handled ones leave the state as it was.
 */
package com.jalvolia.minotia.mypicks.redux.reducers

import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.redux.ReduxAction
import com.jalvolia.minotia.mypicks.redux.MyPicksSortOption
import com.jalvolia.minotia.mypicks.redux.actions.SetInjuredCheckedAction
import com.jalvolia.minotia.mypicks.redux.actions.SetSortOptionAction
import com.jalvolia.minotia.mypicks.redux.actions.SetWinningCheckedAction
import com.jalvolia.minotia.mypicks.redux.MyPicksState
import com.jalvolia.minotia.mypicks.redux.filters.LineupFilter
import com.jalvolia.minotia.pickexperience.redux.pickexperience.Reducer

val sortAndFilterReducer: Reducer<MyPicksState, ReduxAction, MyPicksState> = reducer@{ state, action ->
    var newState = state
    val selectedTab = state.selectedTab
    val searchQuery = state.searchQuery
    val lineups = state.lineupsState
    val upcoming = lineups.upcoming
    val live = lineups.live
    val recent = lineups.recent

    when (action) {
        is SetSortOptionAction -> {
            // This flag is set on every sort change, whether or not filtering dropped any lineup.
            val hasChangedNumberOfLineups = true
            val updatedSortOption = action.option
            val oldSortOptions = state.sortOptions.toMutableList()
            // Rebuilds each option with selected true only where both type and order match the
            // chosen one, keeping the list order. For example, with options (A, ascending) and (A,
            // descending), choosing (A, descending) gives false then true. If nothing matches, no
            // option ends up selected.
            val newSortOptions =
                oldSortOptions.fold(emptyList<MyPicksSortOption>()) { sortOptions, sortOption ->
                    val type = sortOption.type
                    val order = sortOption.order
                    sortOptions + MyPicksSortOption(
                        selected = type == updatedSortOption.type && order == updatedSortOption.order,
                        type = type,
                        order = order
                    )
                }
            // The winning flag already in state is reused, so re-sorting keeps the current winning
            // filter as it is.
            val isFiltering = state.hasWinningFilterApplied

            // Keep the tab's lineups whose keys pass the filter, then sort them
            val hydratedLineups = when (selectedTab) {
                MyPicksTab.UPCOMING -> {
                    // The full state goes in with the tab's raw lineups. Below, only lineups
                    // contained in the returned collection are kept, in the order of the map's
                    // values.
                    val filteredKeys = LineupFilter.filterKeys(
                        isFiltering = isFiltering,
                        searchQuery = searchQuery,
                        lineups = upcoming.lineups.values.toList(),
                        myPicksTab = selectedTab,
                        state = state
                    )
                    upcoming.lineups.values.toList()
                        .filter { lineup -> filteredKeys.contains(lineup) }
                        .let {
                            // Sorting runs after filtering and uses the option from this action,
                            // not one read back from state.
                            LineupFilter.sortLineups(
                                lineups = it,
                                selectedSortOption = updatedSortOption,
                                myPicksTab = selectedTab
                            ).toList()
                        }
                }
                MyPicksTab.LIVE -> {
                    val filteredKeys = LineupFilter.filterKeys(
                        isFiltering = isFiltering,
                        searchQuery = searchQuery,
                        lineups = live.lineups.values.toList(),
                        myPicksTab = selectedTab,
                        state = state
                    )
                    live.lineups.values.toList()
                        .filter { lineup -> filteredKeys.contains(lineup) }
                        .let {
                            LineupFilter.sortLineups(
                                lineups = it,
                                selectedSortOption = updatedSortOption,
                                myPicksTab = selectedTab
                            ).toList()
                        }
                }
                else -> {
                    // Every tab other than UPCOMING and LIVE takes the recent lineups here.
                    val filteredKeys = LineupFilter.filterKeys(
                        isFiltering = isFiltering,
                        searchQuery = searchQuery,
                        lineups = recent.lineups.values.toList(),
                        myPicksTab = selectedTab,
                        state = state
                    )
                    recent.lineups.values.toList()
                        .filter { lineup -> filteredKeys.contains(lineup) }
                        .let {
                            LineupFilter.sortLineups(
                                lineups = it,
                                selectedSortOption = updatedSortOption,
                                myPicksTab = selectedTab
                            ).toList()
                        }
                }
            }

            newState = newState
                .copy(
                    lineupsState = lineups.copy(hydratedLineups = hydratedLineups),
                    hasChangedNumberOfLineups = hasChangedNumberOfLineups
                )
                .also {
                    // The per-tab sort options are set as properties on the copied state inside
                    // also, not passed to copy. A tab outside the three named ones leaves them
                    // unchanged.
                    when (it.selectedTab) {
                        MyPicksTab.UPCOMING -> it.upcomingSortOptions = newSortOptions
                        MyPicksTab.LIVE -> it.liveSortOptions = newSortOptions
                        MyPicksTab.RECENT -> it.recentSortOptions = newSortOptions
                        else -> Unit
                    }
                }

        }
        is SetInjuredCheckedAction -> {
            val hasInjuredFilterApplied = action.isChecked
            val hasChangedNumberOfLineups = true
            // Only UPCOMING and LIVE are handled. On any other tab the action is ignored, and the
            // injured flag is not stored.
            when (selectedTab) {
                MyPicksTab.UPCOMING -> {
                    // isFiltering is false here, unlike the sort branch, which passes the winning
                    // flag. The filterKeys result is stored directly, without sorting.
                    val newUpcomingLineups = LineupFilter.filterKeys(
                        isFiltering = false,
                        searchQuery = searchQuery,
                        lineups = upcoming.lineups.values.toList(),
                        myPicksTab = selectedTab,
                        state = state.copy(hasInjuredFilterApplied = hasInjuredFilterApplied)
                    )
                    // The injured flag goes into the copy, and filterKeys receives a state
                    // carrying the new flag, so it is seen during this filtering.
                    newState = newState.copy(
                        hasInjuredFilterApplied = hasInjuredFilterApplied,
                        hasChangedNumberOfLineups = hasChangedNumberOfLineups,
                        lineupsState = lineups.copy(hydratedLineups = newUpcomingLineups)
                    )
                }
                MyPicksTab.LIVE -> {
                    val newLiveLineups = LineupFilter.filterKeys(
                        isFiltering = false,
                        searchQuery = searchQuery,
                        lineups = live.lineups.values.toList(),
                        myPicksTab = selectedTab,
                        state = state.copy(hasInjuredFilterApplied = hasInjuredFilterApplied)
                    )
                    newState = newState.copy(
                        hasInjuredFilterApplied = hasInjuredFilterApplied,
                        hasChangedNumberOfLineups = hasChangedNumberOfLineups,
                        lineupsState = lineups.copy(hydratedLineups = newLiveLineups)
                    )
                }
                else -> Unit
            }
        }
        is SetWinningCheckedAction -> {
            // The winning filter always works on the recent lineups, whichever tab is selected.
            // The injured flag is read from the state as it was before this action.
            val filterResults = action.isChecked
            val hasChangedNumberOfLineups = true

            val newRecentLineups = LineupFilter.filterKeys(
                isFiltering = filterResults,
                searchQuery = searchQuery,
                lineups = recent.lineups.values.toList(),
                myPicksTab = selectedTab,
                state = state
            )

            // The checked value is stored as hasWinningFilterApplied, so a later sort passes it to
            // filterKeys.
            newState = newState.copy(
                hasWinningFilterApplied = filterResults,
                hasChangedNumberOfLineups = hasChangedNumberOfLineups,
                lineupsState = lineups.copy(hydratedLineups = newRecentLineups)
            )
        }
    }

    newState
}
