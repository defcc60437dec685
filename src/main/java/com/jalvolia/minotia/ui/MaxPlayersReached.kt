/*
 * Returns the lineup rules' max-players-reached flag from the state without any further checks.
 */
package com.jalvolia.minotia.ui

import model.PickExperienceState

private object MaxPlayersReached : Function1<PickExperienceState, Boolean> {
    override fun invoke(state: PickExperienceState): Boolean {
        return state.lineupRules.maxPlayersReached
    }
}
