/*
 * Moves the active league pill in the pick-experience state in response to three actions and
 * returns a new state without changing the incoming one. Each branch copies the leagues map, sets
 * pill statuses to ACTIVE or INACTIVE, and stores the chosen key in selectedLeagueId. Only a
 * direct pill selection also clears the filter selection. An action of any other type returns the
 * state unchanged.
 */
package com.jalvolia.minotia.redux.pickexperience.reducers

import pickexperience.FilterSelectionState
import pickexperience.PickExperienceState
import pickexperience.PillSelectedAction
import pickexperience.PillTappedAction
import pickexperience.ResetPillsAction
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.jalvolia.redux.ReduxAction
import pills.findPillOrAll

/**
 * Reads only leagueSelection from the incoming state, and every branch edits a fresh copy of its
 * map, so earlier states stay valid.
 */
val leaguePillsReducer = { currentState: PickExperienceState, action: ReduxAction ->
    val leagueSelection = currentState.leagueSelection
    when (action) {
        is PillSelectedAction -> {
            val leagues = leagueSelection.leagues.toMutableMap().apply {
                val prevLeagueId = currentState.leagueSelection.selectedLeagueId
                // The old pill is deactivated before the new one is activated, so selecting the
                // same id again leaves it ACTIVE. selectedLeagueId becomes action.leagueId even
                // when that key is absent from the map.
                this[prevLeagueId]?.let { this[prevLeagueId] = it.copy(pillStatus = PillStatus.INACTIVE) }
                this[action.leagueId]?.let {
                    this[action.leagueId] = it.copy(pillStatus = PillStatus.ACTIVE)
                }
            }
            // Choosing a league directly discards the current filters by replacing them with a
            // default FilterSelectionState.
            currentState.copy(
                leagueSelection = leagueSelection.copy(
                    leagues = leagues,
                    selectedLeagueId = action.leagueId
                ),
                filterSelection = FilterSelectionState()
            )
        }

        is PillTappedAction -> {
            val leagues = leagueSelection.leagues.toMutableMap()
            val prevLeagueId = currentState.leagueSelection.selectedLeagueId
            val newActiveLeagueEntries =
                leagues.filter { it.value.groupId == action.groupId }

            // Stays null when no league shares the tapped group, and then both the selection and
            // the previous pill are kept.
            var lastLeagueId: String? = null
            if (leagues[prevLeagueId]?.groupId == action.groupId) {
                // clicking on the active tab, don't do anything
            } else {
                // Every league in the tapped group becomes ACTIVE, and the last one visited
                // becomes the selection. For example, if group g1 holds A then B and C of another
                // group was selected, A and B end ACTIVE, C ends INACTIVE, and selectedLeagueId
                // becomes B.
                newActiveLeagueEntries.map { leagueEntry ->
                    lastLeagueId = leagueEntry.key
                    leagues[leagueEntry.key] =
                        leagueEntry.value.copy(pillStatus = PillStatus.ACTIVE)
                }

                lastLeagueId?.let {
                    leagues[prevLeagueId]?.let { league ->
                        leagues[prevLeagueId] = league.copy(pillStatus = PillStatus.INACTIVE)
                    }
                }
            }

            currentState.copy(
                leagueSelection = leagueSelection.copy(
                    leagues = leagues,
                    selectedLeagueId = lastLeagueId ?: prevLeagueId
                )
            )
        }

        is ResetPillsAction -> {
            val leagues = leagueSelection.leagues.toMutableMap()
            val prevLeagueId = currentState.leagueSelection.selectedLeagueId

            var lastLeagueId: String? = null
            // The reset runs only when findPillOrAll returns a match for the current id or the
            // "All" label. Otherwise the leagues and the selection are kept.
            if (findPillOrAll(prevLeagueId, "All", leagues) != null) {
                // Leagues without a category are the ones turned ACTIVE by the reset.
                val newActiveLeagueEntries = leagues.filter { it.value.category == null }
                newActiveLeagueEntries.map { leagueEntry ->
                    lastLeagueId = leagueEntry.key
                    leagues[leagueEntry.key] =
                        leagueEntry.value.copy(pillStatus = PillStatus.ACTIVE)
                }

                // The previous pill is switched off only if some uncategorized league was
                // activated and the previous pill is not one of them. A selection that is already
                // uncategorized therefore stays ACTIVE.
                lastLeagueId?.takeIf { newActiveLeagueEntries[prevLeagueId] == null }?.let {
                    leagues[prevLeagueId]?.let { league ->
                        leagues[prevLeagueId] = league.copy(pillStatus = PillStatus.INACTIVE)
                    }
                }
            }

            currentState.copy(
                leagueSelection = leagueSelection.copy(
                    leagues = leagues,
                    selectedLeagueId = lastLeagueId ?: prevLeagueId
                )
            )
        }

        else -> {
            currentState
        }
    }
}
