package com.jalvolia.minotia.pickexperience.ui.pickslip

import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState

/**
 * Selects the id of the chosen active selection for each pickable.
 */
internal val PickSlipPickableItemSelectedActiveSelectionPerPickable =
    { state: PickExperienceState -> state.lineupState2.selections.mapValues { it.value.selection.pickableMarketSelectionId } }
