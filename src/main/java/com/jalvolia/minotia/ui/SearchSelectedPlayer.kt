/*
 * Returns the untyped, nullable search-selected player object from the state unchanged.
 */
package com.jalvolia.minotia.ui

import model.PickExperienceState

private object SearchSelectedPlayer : Function1<PickExperienceState, Any?> {
    override fun invoke(state: PickExperienceState): Any? {
        return state.searchSelectedPlayer
    }
}
