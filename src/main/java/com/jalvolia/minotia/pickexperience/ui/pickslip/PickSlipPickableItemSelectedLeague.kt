package com.jalvolia.minotia.pickexperience.ui.pickslip

import state.PickExperienceState

/**
 * Selects the selected league from the state.
 */
internal val PickSlipPickableItemSelectedLeague =
    { state: PickExperienceState -> state.leagueState.selectedLeague }
