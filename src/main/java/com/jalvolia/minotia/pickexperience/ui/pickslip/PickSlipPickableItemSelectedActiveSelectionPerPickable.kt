package com.jalvolia.minotia.pickexperience.ui.pickslip

import state.PickExperienceState

/**
 * Selects the id of the chosen active selection for each pickable.
 */
internal val PickSlipPickableItemSelectedActiveSelectionPerPickable =
    { state: PickExperienceState -> state.pickableState.selectedActiveSelectionPerPickable }
