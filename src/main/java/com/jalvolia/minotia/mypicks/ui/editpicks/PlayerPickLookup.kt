package com.jalvolia.minotia.mypicks.ui.editpicks

import com.minotia.model.PlayerPickKey
import com.minotia.model.PlayerStatPick
import state.PickExperienceState

// Finds the first pick on the board whose key matches, or null.
private class PlayerPickLookup(
    private val playerPickKey: PlayerPickKey
) : (PickExperienceState) -> PlayerStatPick? {
    /**
     * With duplicate keys only the first match counts; an empty board yields null.
     */
    override fun invoke(state: PickExperienceState) =
        state.board.picks.firstOrNull { it.key == playerPickKey }
}
