/*
 * Returns the pick list's player picks exactly as stored, which may be null.
 */
package com.jalvolia.minotia.ui

import model.PickExperienceState

private object PlayerPickList : Function1<PickExperienceState, List<PlayerPick>?> {
    override fun invoke(state: PickExperienceState): List<PlayerPick>? {
        return state.pickList.playerPicks
    }
}
