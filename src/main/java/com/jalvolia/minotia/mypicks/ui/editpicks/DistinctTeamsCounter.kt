/*
 * Counts how many different team ids appear among the selected picks, so two picks on one team
 * count once.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import pickstate.PickExperienceState

internal object DistinctTeamsCounter : Function1<PickExperienceState, Int> {
    override fun invoke(state: PickExperienceState): Int =
        state.picks.selected.distinctBy { it.fullPlayerDetail.team.teamId }.size
}
