package com.jalvolia.minotia.pickexperience.ui.pickslip

import state.PickExperienceState

/**
 * Counts the distinct teams of the pickables in the state.
 */
internal val PickSlipPickableItemDistinctTeams = { state: PickExperienceState ->
    state.pickableState.pickablesById.map { it.value }
        .distinctBy { it.firstPickableEntity.nextCompetition.team.teamId }
        .size
}
