/*
 * Exposes the pick group's pickables map as stored in state, typed as Any?.
 */
package com.jalvolia.minotia.pickexperience.ui

import state.PickExperienceState

private object PickablesMap : (PickExperienceState) -> Any? {
    override fun invoke(state: PickExperienceState): Any? {
        return state.pickGroupState.pickables
    }
}
