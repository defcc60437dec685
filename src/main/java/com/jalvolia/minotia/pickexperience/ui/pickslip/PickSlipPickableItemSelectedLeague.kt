package com.jalvolia.minotia.pickexperience.ui.pickslip

import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState

/**
 * Selects the selected league from the state.
 */
internal val PickSlipPickableItemSelectedLeague =
    { state: PickExperienceState -> state.selectedLeagueKey }
