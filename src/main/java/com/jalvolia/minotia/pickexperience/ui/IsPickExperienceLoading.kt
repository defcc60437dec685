/*
 * Returns the state's overall pick-experience loading flag unchanged, typed as Any?.
 */
package com.jalvolia.minotia.pickexperience.ui

import state.PickExperienceState

private object IsPickExperienceLoading : (PickExperienceState) -> Any? {
    override fun invoke(state: PickExperienceState): Any? {
        return state.pickExperienceLoading
    }
}
