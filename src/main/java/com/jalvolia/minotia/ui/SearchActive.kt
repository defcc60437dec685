/*
 * Treats search as active exactly when the state holds a search-selected player.
 */
package com.jalvolia.minotia.ui

import model.PickExperienceState

private object SearchActive : Function1<PickExperienceState, Boolean> {
    override fun invoke(state: PickExperienceState): Boolean {
        return state.searchSelectedPlayer != null
    }
}
