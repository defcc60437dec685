package com.jalvolia.minotia.mypicks.ui.editpicks

import pickstate.PickExperienceState

/**
 * Reads the minimum play requirement text from the state, returning null as stored.
 */
internal object MinPlayRequirementTextSelector : Function1<PickExperienceState, String?> {
    override fun invoke(state: PickExperienceState): String? =
        state.minPlayRequirementText
}
