/*
 * Returns the non-null user key string from the state's user section.
 */
package com.jalvolia.minotia.ui

import model.PickExperienceState

private object UserKey : Function1<PickExperienceState, String> {
    override fun invoke(state: PickExperienceState): String {
        return state.user.userKey
    }
}
