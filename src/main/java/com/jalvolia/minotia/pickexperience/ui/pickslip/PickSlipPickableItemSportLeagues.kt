package com.jalvolia.minotia.pickexperience.ui.pickslip

import state.PickExperienceState

/**
 * Selects the sport leagues from the state.
 */
internal val PickSlipPickableItemSportLeagues =
    { state: PickExperienceState -> state.leagueState.sportLeagues }
