/*
 * Reducer for the league filter pills of My Picks. Selecting or clearing a pill updates pill
 * statuses, the per-tab active pill map and the filtered lineups of the given tab. League pills
 * live in one map shared by all tabs, while tabActivePillMap records the active pill for each tab.
 * The "ALL" key stands for the separate allPill rather than an entry in leaguePills.
 */
package com.jalvolia.minotia.mypicks.redux.reducers

import com.jalvolia.minotia.mypicks.redux.LeaguePill

import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.redux.ReduxAction

import com.jalvolia.minotia.mypicks.redux.actions.LeaguePillCleared
import com.jalvolia.minotia.mypicks.redux.actions.LeaguePillSelected

import com.jalvolia.minotia.mypicks.redux.filters.LineupFilter

import com.jalvolia.minotia.mypicks.redux.MyPicksState

val leaguePillsReducer: (MyPicksState, ReduxAction) -> MyPicksState = { state: MyPicksState, action: ReduxAction ->
    var newState = state
    when (action) {
        is LeaguePillSelected -> {
            // Every selection starts by removing the tab's active pill and making all league pills
            // inactive, so at most one league pill is active afterwards.
            val newTabActivePillMap = newState.tabActivePillMap.toMutableMap()
            val newPills = newState.leaguePills.mapValues { it.value.copy(status = PillStatus.INACTIVE) }.toMutableMap()
            newTabActivePillMap.remove(action.tab)
            // Selecting ALL activates allPill, filters the tab's lineups with "ALL" and always
            // shows the pills.
            if (action.league == "ALL") {
                val selectedLineups = when (action.tab) {
                    MyPicksTab.LIVE -> newState.lineupsState.live.lineups.values.toList()
                    MyPicksTab.UPCOMING -> newState.lineupsState.upcoming.lineups.values.toList()
                    MyPicksTab.RECENT -> newState.lineupsState.recent.lineups.values.toList()
                }

                val filteredLineups = LineupFilter.filterLineups(newState.isSearchActive, action.league, selectedLineups, action.tab, newState)

                newState = newState.copy(
                        tabActivePillMap = newTabActivePillMap,
                        leaguePills = newPills,
                        allPill = newState.allPill.copy(status = PillStatus.ACTIVE),
                        selectedLeague = action.league,
                        lineupsState = newState.lineupsState.copy(filteredLineups = filteredLineups),
                        showLeaguePills = true
                )
            } else {
                // An unknown league key is added to the map as a default LeaguePill() rather than
                // an ACTIVE copy, which also makes the map larger.
                newPills[action.league] = (newPills[action.league]?.copy(status = PillStatus.ACTIVE)
                        ?: LeaguePill())
                // The tab's active pill is the same value just stored in newPills.
                newTabActivePillMap[action.tab] = (newPills[action.league] ?: LeaguePill())
                // The pills show only when more than one league pill exists. For example, with
                // only {NBA}, selecting NBA hides them; with {NBA, NFL} they stay visible.
                val leaguePillSelected = newPills.size > 1

                val selectedLineups = when (action.tab) {
                    MyPicksTab.LIVE -> newState.lineupsState.live.lineups.values.toList()
                    MyPicksTab.UPCOMING -> newState.lineupsState.upcoming.lineups.values.toList()
                    MyPicksTab.RECENT -> newState.lineupsState.recent.lineups.values.toList()
                }
                // The filter receives the pill's leagueName, not the map key.
                val filteredLineups = LineupFilter.filterLineups(newState.isSearchActive, newPills[action.league]?.leagueName ?: "", selectedLineups, action.tab, newState)

                newState = newState.copy(
                        tabActivePillMap = newTabActivePillMap,
                        leaguePills = newPills,
                        allPill = newState.allPill.copy(status = PillStatus.INACTIVE),
                        selectedLeague = action.league,
                        lineupsState = newState.lineupsState.copy(filteredLineups = filteredLineups),
                        showLeaguePills = leaguePillSelected
                )
            }
        }
        is LeaguePillCleared -> {
            // Clearing ALL is ignored and returns the state unchanged. Clearing a league makes
            // only that pill inactive, leaves the others as they are, and falls back to ALL with
            // the pills hidden.
            if (action.league != "ALL") {
                val newPills = state.leaguePills.toMutableMap()
                newPills[action.league] = (newPills[action.league]?.copy(status = PillStatus.INACTIVE)
                        ?: LeaguePill())
                val newTabActivePillMap = state.tabActivePillMap.toMutableMap()
                newTabActivePillMap.remove(action.tab)
                val selectedLineups = when(action.tab) {
                    MyPicksTab.LIVE -> state.lineupsState.live.lineups.values.toList()
                    MyPicksTab.UPCOMING -> state.lineupsState.upcoming.lineups.values.toList()
                    MyPicksTab.RECENT -> state.lineupsState.recent.lineups.values.toList()
                }
                // The filter is given "ALL", matching the selection after clearing.
                val filteredLineups = LineupFilter.filterLineups(state.isSearchActive, "ALL", selectedLineups, action.tab, state)

                newState = state.copy(
                        tabActivePillMap = newTabActivePillMap,
                        leaguePills = newPills,
                        allPill = state.allPill.copy(status = PillStatus.ACTIVE),
                        selectedLeague = "ALL",
                        lineupsState = state.lineupsState.copy(filteredLineups = filteredLineups),
                        showLeaguePills = false
                )
            }
        }
    }
    newState
}
