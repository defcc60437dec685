/*
 * Feeds the values of the pick group's pickables map through r_2.z0 and then G_2.e, returning that
 * result as non-null Any.
 */
package com.jalvolia.minotia.pickexperience.ui

import kotlin.collections.r_2
import kotlinx.coroutines.G_2
import state.PickExperienceState

private object PickGroupHasPicksAvailable : (PickExperienceState) -> Any {
    override fun invoke(state: PickExperienceState): Any {
        return G_2.e(r_2.z0(state.pickGroupState.pickables.values))
    }
}
