/*
 * Reducer for lineup search on the selected tab. A search change keeps the lineups that contain
 * the chosen entity and then applies the search filters. Clearing the search restores the
 * league-filtered list. filterLineupsByDkId does the entity match.
 */
package com.jalvolia.minotia.mypicks.redux.reducers

import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.model.searchable.SearchableUserLineup
import com.jalvolia.redux.ReduxAction

import com.jalvolia.minotia.mypicks.redux.actions.LineupSearchChanged
import com.jalvolia.minotia.mypicks.redux.actions.LineupSearchCleared

import com.jalvolia.minotia.mypicks.redux.filters.LineupFilter

import com.jalvolia.minotia.mypicks.redux.MyPicksState

/**
 * Keeps each lineup that has at least one searchable pickable entity with this dkId, in input
 * order and at most once per lineup; an empty list or no match gives an empty list.
 */
fun filterLineupsByDkId(dkId: Int, lineups : List<SearchableUserLineup>): ArrayList<SearchableUserLineup> =
    arrayListOf<SearchableUserLineup>().apply {
        for (lineup in lineups) {
            lineup.searchablePickableEntities.firstOrNull { it.dkId == dkId }?.run {
                add(lineup)
            }
        }
    }

val searchReducer: (MyPicksState, ReduxAction) -> MyPicksState = { state: MyPicksState, action: ReduxAction ->
    var newState = state
    when (action) {
        is LineupSearchChanged -> {
            // searchQuery is stored, but the match itself uses action.dkId. Only the selected
            // tab's lineups are searched, and the league pills are shown.
            newState = state.copy(
                searchQuery = action.query,
                lineupsState = when (state.selectedTab) {
                    MyPicksTab.UPCOMING -> state.lineupsState.copy(
                        filteredLineups = filterLineupsByDkId(action.dkId, state.lineupsState.upcoming.lineups.values.toList())
                            .run { LineupFilter.filterSearchResults(this, state.searchFilters(), state.selectedTab) }
                            .toList()
                    )
                    MyPicksTab.LIVE -> state.lineupsState.copy(
                        filteredLineups = filterLineupsByDkId(action.dkId, state.lineupsState.live.lineups.values.toList())
                            .run { LineupFilter.filterSearchResults(this, state.searchFilters(), state.selectedTab) }
                            .toList()
                    )
                    MyPicksTab.RECENT -> state.lineupsState.copy(
                        filteredLineups = filterLineupsByDkId(action.dkId, state.lineupsState.recent.lineups.values.toList())
                            .run { LineupFilter.filterSearchResults(this, state.searchFilters(), state.selectedTab) }
                            .toList()
                    )
                },
                showLeaguePills = true
            )
        }
        is LineupSearchCleared -> {
            val selectedLineups = when(state.selectedTab) {
                MyPicksTab.LIVE -> state.lineupsState.live.lineups.values.toList()
                MyPicksTab.UPCOMING -> state.lineupsState.upcoming.lineups.values.toList()
                MyPicksTab.RECENT -> state.lineupsState.recent.lineups.values.toList()
            }
            // Filtering is rerun with isSearchActive false and the current selectedLeague, so a
            // chosen league pill applies again once search ends.
            newState = state.copy(
                searchQuery = null,
                lineupsState = state.lineupsState.copy(
                    filteredLineups = LineupFilter.filterLineups(false, state.selectedLeague, selectedLineups, state.selectedTab, state)
                ),
                showLeaguePills = true
            )
        }
    }
    newState
}
