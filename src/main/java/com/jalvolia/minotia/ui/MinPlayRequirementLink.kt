/*
 * Reads the nullable minimum-play requirement link string directly from the top-level state.
 */
package com.jalvolia.minotia.ui

import model.PickExperienceState

private object MinPlayRequirementLink : Function1<PickExperienceState, String?> {
    override fun invoke(state: PickExperienceState): String? {
        return state.minPlayRequirementLink
    }
}
