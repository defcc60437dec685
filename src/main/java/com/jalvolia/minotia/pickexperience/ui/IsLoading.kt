/*
 * Reads the pick group's loading flag from state for the UI to observe.
 */
package com.jalvolia.minotia.pickexperience.ui

import state.PickExperienceState

private object IsLoading : (PickExperienceState) -> Any? {
    override fun invoke(state: PickExperienceState): Any? {
        return state.pickGroupState.isLoading
    }
}
