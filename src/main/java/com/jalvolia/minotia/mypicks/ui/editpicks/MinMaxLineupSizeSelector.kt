package com.jalvolia.minotia.mypicks.ui.editpicks

import pickstate.PickExperienceState

/**
 * Passes through the lineup rules' minimum and maximum lineup size pair unchanged, null included.
 */
internal object MinMaxLineupSizeSelector : Function1<PickExperienceState, Pair<Int, Int>?> {
    override fun invoke(state: PickExperienceState): Pair<Int, Int>? =
        state.lineupRules.minMaxLineupSize
}
