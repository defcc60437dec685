/*
 * Returns the string-keyed map of SportStatType values held in the state's stats section.
 */
package com.jalvolia.minotia.ui

import model.PickExperienceState

private object StatPills : Function1<PickExperienceState, Map<String, SportStatType>> {
    override fun invoke(state: PickExperienceState): Map<String, SportStatType> {
        return state.statsState.statPills
    }
}
