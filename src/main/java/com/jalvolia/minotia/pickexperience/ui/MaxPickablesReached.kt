/*
 * Reads the lineup state's flag for whether the pickable limit has been reached.
 */
package com.jalvolia.minotia.pickexperience.ui

import state.PickExperienceState

private object MaxPickablesReached : (PickExperienceState) -> Any? {
    override fun invoke(state: PickExperienceState): Any? {
        return state.lineupState.maxPickablesReached
    }
}
