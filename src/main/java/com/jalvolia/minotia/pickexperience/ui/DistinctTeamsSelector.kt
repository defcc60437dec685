/*
 * Counts distinct next-competition team ids among the pickables; all pickables with no team id
 * together count once.
 */
package com.jalvolia.minotia.pickexperience.ui

import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState

internal val DistinctTeamsSelector: (PickExperienceState) -> Int = { state ->
    state.pickablesMap.values.toList().distinctBy {
        it.firstPickableEntity.nextCompetition?.team?.teamId
    }.size
}
