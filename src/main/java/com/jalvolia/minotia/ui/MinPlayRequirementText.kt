/*
 * Reads the nullable minimum-play requirement text directly from the top-level state.
 */
package com.jalvolia.minotia.ui

import model.PickExperienceState

private object MinPlayRequirementText : Function1<PickExperienceState, String?> {
    override fun invoke(state: PickExperienceState): String? {
        return state.minPlayRequirementText
    }
}
