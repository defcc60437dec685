/*
 * Cycles a player's lineup pick between more, less and not selected, and stores the result per
 * player id in the lineup's selections map. The more and less actions work out the next status
 * from the status carried in the action, not from the map. They then consult the lock flag in
 * lineupSelection or the action's selectionAllowed flag. A clear action always writes
 * NOT_SELECTED.
 */
package com.jalvolia.minotia.redux.pickexperience.reducers

import com.jalvolia.minotia.redux.pickexperience.actions.ClearSelectionAction
import com.jalvolia.minotia.redux.pickexperience.actions.LessSelectionAction
import com.jalvolia.minotia.redux.pickexperience.actions.MoreSelectionAction
import com.jalvolia.minotia.redux.pickexperience.PickExperienceState
import com.jalvolia.redux.ReduxAction
import com.minotia.model.PlayerSelectionStatus

/**
 * Returns a new state. The selections map is copied before writing, so other players' entries and
 * earlier states are unchanged.
 */
val lineupReducer = { currentState: PickExperienceState, action: ReduxAction ->
    val lineupSelectionState = currentState.lineupSelection
    val lineupState = currentState.lineup
    when (action) {
        is MoreSelectionAction -> {
            val prevStatus = action.status
            // Because this when is used as an expression, it must cover every
            // PlayerSelectionStatus value, so a new constant needs a branch in both the more and
            // the less action. For example, a locked user tapping more on a SELECTED player gets
            // NOT_SELECTED, while LESS_SELECTED still switches to MORE_SELECTED when locked.
            val status = when (prevStatus) {
                PlayerSelectionStatus.NOT_SELECTED, PlayerSelectionStatus.SELECTED -> {
                    // Go to more if user not locked
                    if (!lineupSelectionState.isLocked) PlayerSelectionStatus.MORE_SELECTED else PlayerSelectionStatus.NOT_SELECTED
                }

                PlayerSelectionStatus.LESS_SELECTED -> {
                    // Switch to More
                    PlayerSelectionStatus.MORE_SELECTED
                }

                PlayerSelectionStatus.MORE_SELECTED -> {
                    // Go to not selected
                    // If selection is not allowed go to not selected, else keep status
                    if (!action.selectionAllowed) PlayerSelectionStatus.NOT_SELECTED else PlayerSelectionStatus.MORE_SELECTED
                }
            }
            val selections = lineupState.selections.toMutableMap()
            // Adds the key if the player had no entry yet.
            selections[action.playerId] = status
            currentState.copy(lineup = lineupState.copy(selections = selections))
        }

        is LessSelectionAction -> {
            val prevStatus = action.status
            // Mirrors the more branch with MORE_SELECTED and LESS_SELECTED swapped. A locked user
            // tapping less on NOT_SELECTED stays NOT_SELECTED.
            val status = when (prevStatus) {
                PlayerSelectionStatus.NOT_SELECTED, PlayerSelectionStatus.SELECTED -> {
                    // Go to less if user not locked
                    if (!lineupSelectionState.isLocked) PlayerSelectionStatus.LESS_SELECTED else PlayerSelectionStatus.NOT_SELECTED
                }

                PlayerSelectionStatus.LESS_SELECTED -> {
                    // Go to not selected
                    // If selection is not allowed go to not selected, else keep status
                    if (!action.selectionAllowed) PlayerSelectionStatus.NOT_SELECTED else PlayerSelectionStatus.LESS_SELECTED
                }

                PlayerSelectionStatus.MORE_SELECTED -> {
                    // Switch to Less
                    PlayerSelectionStatus.LESS_SELECTED
                }
            }
            val selections = lineupState.selections.toMutableMap()
            selections[action.playerId] = status
            currentState.copy(lineup = lineupState.copy(selections = selections))
        }

        is ClearSelectionAction -> {
            val status = PlayerSelectionStatus.NOT_SELECTED
            val selections = lineupState.selections.toMutableMap()
            // Clearing keeps the player's key in the map with NOT_SELECTED instead of removing it,
            // and ignores both the lock and selectionAllowed.
            selections[action.playerId] = status
            currentState.copy(lineup = lineupState.copy(selections = selections))
        }

        else -> {
            currentState
        }
    }
}
