package com.jalvolia.minotia.pickexperience.ui

import state.PickExperienceState

/**
 * Returns the lineup size bounds as stored in the lineup state.
 */
private object MinMaxLineupSize : (PickExperienceState) -> Any? {
    override fun invoke(state: PickExperienceState): Any? {
        return state.lineupState.minMaxLineupSize
    }
}
