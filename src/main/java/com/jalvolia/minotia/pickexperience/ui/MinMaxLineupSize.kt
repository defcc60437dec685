/*
 * Returns the lineup state's min/max lineup size value as stored, without checking or converting
 * it.
 */
package com.jalvolia.minotia.pickexperience.ui

import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState

private object MinMaxLineupSize : (PickExperienceState) -> Any? {
    override fun invoke(state: PickExperienceState): Any? {
        return state.lineupState.minMaxLineupSize
    }
}
