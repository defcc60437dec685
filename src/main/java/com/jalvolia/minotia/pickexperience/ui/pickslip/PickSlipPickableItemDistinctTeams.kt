package com.jalvolia.minotia.pickexperience.ui.pickslip

import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState

/**
 * Counts the distinct teams of the pickables in the state.
 */
internal val PickSlipPickableItemDistinctTeams = { state: PickExperienceState ->
    state.lineupState2.selections.mapValues { it.value.pickable }.map { it.value }
        .distinctBy { it.firstPickableEntity.nextCompetition.team.teamId }
        .size
}
