/*
 * Reduces two search actions on the pick experience state. Focusing a player rebuilds the lineup's
 * search results from that player's stat picks and records the focused index. Clearing only drops
 * the index, and any other action returns the state unchanged.
 */
package com.jalvolia.minotia.redux.pickexperience.reducers

import com.jalvolia.minotia.redux.pickexperience.actions.ClearSearchAction
import com.jalvolia.minotia.redux.pickexperience.actions.FocusPlayerAction
import com.jalvolia.minotia.redux.pickexperience.PickExperienceState
import com.jalvolia.redux.ReduxAction

/**
 * Reducer for handling pick experience search actions
 * Updates state based on FocusPlayerAction and ClearSearchAction
 */
val searchReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { picksState, action ->
    when (action) {
        is FocusPlayerAction -> {
            // Search results hold only the keys of the matching stat picks, ordered by
            // PlayerStatPickComparator. A player with no stat picks yields an empty list, and
            // ClearSearchAction leaves searchResults as they were.
            picksState.copy(
                lineup = picksState.lineup.copy(
                    searchResults = picksState.lineup.statPicks
                        .filter { it.playerId == action.playerId }
                        .sortedWith(PlayerStatPickComparator())
                        .map { it.key }
                ),
                focusedPlayerIndex = action.index
            )
        }
        is ClearSearchAction -> picksState.copy(
            focusedPlayerIndex = null
        )

        else -> picksState
    }
}
