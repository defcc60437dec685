/*
 * Reports whether a player has been selected through search; the result is never null despite the
 * Boolean? type.
 */
package com.jalvolia.minotia.pickexperience.ui

import state.PickExperienceState

private object SearchActive : (PickExperienceState) -> Boolean? {
    override fun invoke(state: PickExperienceState): Boolean? {
        return with(state) {
            searchSelectedPlayer != null
        }
    }
}
