/*
 * Reads the pick group's refreshing flag from state, passing it through untyped.
 */
package com.jalvolia.minotia.pickexperience.ui

import state.PickExperienceState

private object IsRefreshing : (PickExperienceState) -> Any? {
    override fun invoke(state: PickExperienceState): Any? {
        return state.pickGroupState.isRefreshing
    }
}
