/*
 * Only the two actions that carry a team list change the state; every other action returns the
 * same state object untouched. For a team list, the reducer turns abbreviations into team ids
 * through the team buttons and stores them as the selected ids. It then recomputes the filtered
 * pickables with filterPickables, keeping the current filter, markets and categories.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SelectTeamsAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.TeamsOpened
import com.jalvolia.redux.ReduxAction

/**
 * The team filter: the route's teams ([TeamsOpened]) and the filters sheet's choice ([SelectTeamsAction])
 * name the teams to show by abbreviation; the shown pickables narrow to theirs under the active market
 * pill, and no team shows them all again.
 */
internal val teamFiltersReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->
    val teams = when (action) {
        is TeamsOpened -> action.teams
        is SelectTeamsAction -> action.teams
        else -> null
    }
    if (teams == null) state else {
        // Both buttons and selection are read once from the incoming state, so the copies below
        // start from the same snapshot.
        val buttons = state.buttons
        val selection = state.pickSelection
        // Abbreviations must equal shortName exactly; unknown ones are dropped and duplicates
        // collapse in the set. Example: teams ["BOS","NYY","BOS"] with buttons BOS (id 3) and LAD
        // (id 7) gives {3}. An empty list gives an empty set.
        val teamIds = buttons.teamButtons.values.filter { it.shortName in teams }.map { it.teamId }.toSet()
        // Both copies use the same teamIds, so the selected buttons and the filtered list always
        // agree. The pickables map goes in as a list of its values.
        state.copy(
            buttons = buttons.copy(selectedTeamIds = teamIds),
            pickSelection = selection.copy(
                filteredPickables = filterPickables(
                    state.filter.filterButtons, state.filter.activeFilter, buttons.teamButtons, selection.pickables.values.toList(),
                    selection.activeMarkets, selection.marketCategories, teamIds,
                ),
            ),
        )
    }
}
