/*
 * Reads the nullable title for the minimum-play requirement link directly from the top-level
 * state.
 */
package com.jalvolia.minotia.ui

import model.PickExperienceState

private object MinPlayRequirementLinkTitle : Function1<PickExperienceState, String?> {
    override fun invoke(state: PickExperienceState): String? {
        return state.minPlayRequirementLinkTitle
    }
}
