/*
 * Narrows the lineup's visible pickable ids to groups that contain an entity with the searched
 * dkId, sorted by PickableOrder, and records the query as searchTerm; clearing the search resets
 * only the term.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import com.jalvolia.redux.ReduxAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.Reducer
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ClearSearchAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SearchAction

val searchReducer: Reducer<PickExperienceState, ReduxAction, PickExperienceState> = { state, action ->
    when(action) {
        is SearchAction -> {
            val lineupState = state.lineup
            // The order of lineup.pickables does not matter here, because the result is sorted
            // again.
            val pickableGroups = lineupState.pickables.values.toList()

            // Filter based on the pickable entities' dkIds
            val filteredPickables = pickableGroups.filter { pickableGroup ->
                pickableGroup.pickableEntities.any {
                    // Matching uses action.dkId, not action.query; the query is only stored.
                    it.dkId == action.dkId
                }
            }

            // Sort the filtered pickables
            val sortedPickables = filteredPickables.sortedWith(PickableOrder())

            // Update state with sorted pickable IDs
            state.copy(
                lineup = lineupState.copy(pickableIds = sortedPickables.map { it.pickableId }),
                searchTerm = action.query
            )
        }
        is ClearSearchAction -> {
            // pickableIds keep the last filtered order; only searchTerm is reset to null.
            state.copy(searchTerm = null)
        }
        else -> state
    }
}
