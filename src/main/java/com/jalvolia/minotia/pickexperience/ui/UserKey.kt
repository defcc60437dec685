/*
 * Reads the user key from the user state, returning it unchanged as Any?.
 */
package com.jalvolia.minotia.pickexperience.ui

import state.PickExperienceState

private object UserKey : (PickExperienceState) -> Any? {
    override fun invoke(state: PickExperienceState): Any? {
        return state.userState.userKey
    }
}
