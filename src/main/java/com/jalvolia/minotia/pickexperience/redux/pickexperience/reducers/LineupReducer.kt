/*
 * Handles PlayerSelectionResetAction only, marking one selection key NOT_SELECTED in
 * lineup.byGameStatus; every other action returns the state unchanged.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.minotia.model.PlayerSelectionStatus
import com.jalvolia.redux.ReduxAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PlayerSelectionResetAction

val lineupReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->
    when (action) {
        is PlayerSelectionResetAction -> {
            val currentState = state.lineup
            val resetSelectionStatus = PlayerSelectionStatus.NOT_SELECTED
            // plus returns a new map. It adds selectionKey if the key is absent or replaces its
            // status if present, and leaves all other keys as they were.
            state.copy(
                lineup =
                    currentState.copy(
                        byGameStatus = currentState.byGameStatus.plus(Pair(action.selectionKey, resetSelectionStatus)),
                    ),
            )
        }

        else -> {
            state
        }
    }
}
