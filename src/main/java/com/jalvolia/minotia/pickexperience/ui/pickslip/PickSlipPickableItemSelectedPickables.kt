package com.jalvolia.minotia.pickexperience.ui.pickslip

import state.PickExperienceState

/**
 * Selects the pickables in the pick slip as a list.
 */
internal val PickSlipPickableItemSelectedPickables =
    { state: PickExperienceState -> state.pickSlipState.selectedPickables.values.toList() }
