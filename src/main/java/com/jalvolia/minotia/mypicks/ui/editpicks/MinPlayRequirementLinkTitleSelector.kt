package com.jalvolia.minotia.mypicks.ui.editpicks

import pickstate.PickExperienceState

/**
 * Reads the minimum play requirement link title from the state, returning null as stored.
 */
internal object MinPlayRequirementLinkTitleSelector : Function1<PickExperienceState, String?> {
    override fun invoke(state: PickExperienceState): String? =
        state.minPlayRequirementLinkTitle
}
