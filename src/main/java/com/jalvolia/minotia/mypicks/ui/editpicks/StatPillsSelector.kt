/*
 * Returns the pills list held in the state's stat pill section, unchanged.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import pickstate.PickExperienceState

internal object StatPillsSelector : Function1<PickExperienceState, List<StatPill2>> {
    override fun invoke(state: PickExperienceState): List<StatPill2> =
        state.statPills.pills
}
