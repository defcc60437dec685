package com.jalvolia.minotia.pickexperience.ui

import state.PickExperienceState

/**
 * Counts pickables whose first entity's next competition has a distinct team id; an empty map
 * gives 0.
 */
internal val DistinctTeamsSelector: (PickExperienceState) -> Int = { state ->
    state.picks.pickablesById.values.toList().distinctBy {
        it.firstPickableEntity.nextCompetition.team.teamId
    }.size
}
