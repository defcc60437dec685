/*
 * Counts the picked items' distinct teams by teamId, so three picks from two teams give 2.
 */
package com.jalvolia.minotia.ui

import appstate.PickExperienceState

private object DistinctTeamsCounter : Function1<PickExperienceState, Int> {

    override operator fun invoke(state: PickExperienceState): Int =
        state.picks.items.distinctBy { it.fullPlayerDetail.team.teamId }.count()

}
