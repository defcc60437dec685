package com.jalvolia.minotia.pickexperience.ui.pickslip

import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState

/**
 * Selects the pickables in the pick slip as a list.
 */
internal val PickSlipPickableItemSelectedPickables =
    { state: PickExperienceState -> state.lineupState2.selections.values.toList() }
