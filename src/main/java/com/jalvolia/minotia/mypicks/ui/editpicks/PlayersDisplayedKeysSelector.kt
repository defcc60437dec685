/*
 * Passes the picks' displayed keys through r_2.d1 and returns the resulting list of player pick
 * keys to its caller.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import com.minotia.model.PlayerPickKey
import kotlin.collections.r_2
import pickstate.PickExperienceState

internal object PlayersDisplayedKeysSelector : Function1<PickExperienceState, List<PlayerPickKey>> {
    override fun invoke(state: PickExperienceState): List<PlayerPickKey> =
        r_2.d1(state.picks.displayedKeys)
}
