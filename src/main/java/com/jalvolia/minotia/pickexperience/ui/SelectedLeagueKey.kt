/*
 * Returns the selected league key from the top-level state unchanged, for UI code that reads it.
 */
package com.jalvolia.minotia.pickexperience.ui

import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState

private object SelectedLeagueKey : (PickExperienceState) -> Any? {
    override fun invoke(state: PickExperienceState): Any? {
        return state.selectedLeagueKey
    }
}
