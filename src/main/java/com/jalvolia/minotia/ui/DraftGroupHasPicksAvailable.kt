/*
 * Maps a pick experience state to a nullable flag by passing its player picks list to r_2.Q.
 */
package com.jalvolia.minotia.ui

import model.PickExperienceState
import androidx.activity.r_2

private object DraftGroupHasPicksAvailable : Function1<PickExperienceState, Boolean?> {
    override fun invoke(state: PickExperienceState): Boolean? {
        return r_2.Q(state.pickList.playerPicks)
    }
}
