/*
 * Returns the player selected through search, or null when there is no search selection.
 */
package com.jalvolia.minotia.pickexperience.ui

import state.PickExperienceState

private object SearchSelectedPlayer : (PickExperienceState) -> Any? {
    override fun invoke(state: PickExperienceState): Any? {
        return state.searchSelectedPlayer
    }
}
