/*
 * Returns the league pills held on the top-level state, unchanged and typed as Any?.
 */
package com.jalvolia.minotia.pickexperience.ui

import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState

private object LeaguePills : (PickExperienceState) -> Any? {
    override fun invoke(state: PickExperienceState): Any? {
        return state.leaguePills
    }
}
