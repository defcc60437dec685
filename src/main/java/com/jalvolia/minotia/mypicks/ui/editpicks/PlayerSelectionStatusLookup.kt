/*
 * Looks up the fixed key's status in the given state's board statuses map; a missing key or a null
 * entry yields NOT_SELECTED, so callers never get null.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import com.minotia.model.PlayerPickKey
import com.minotia.model.PlayerSelectionStatus
import state.PickExperienceState

private class PlayerSelectionStatusLookup(
    private val playerPickKey: PlayerPickKey
) : (PickExperienceState) -> PlayerSelectionStatus {
    override fun invoke(state: PickExperienceState) =
        state.board.statuses[playerPickKey] ?: PlayerSelectionStatus.NOT_SELECTED
}
