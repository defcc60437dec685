package com.jalvolia.minotia.pickexperience.ui.pickslip

import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState

/**
 * Selects the sport leagues from the state.
 */
internal val PickSlipPickableItemSportLeagues =
    { state: PickExperienceState -> state.sportLeagues }
