package com.jalvolia.minotia.mypicks.ui.editpicks

import pickstate.PickExperienceState

/**
 * Passes through the lineup rules' max-players-reached flag unchanged, null included.
 */
internal object MaxPlayersReachedSelector : Function1<PickExperienceState, Boolean?> {
    override fun invoke(state: PickExperienceState): Boolean? = state.lineupRules.maxPlayersReached
}
