package com.jalvolia.minotia.pickexperience.ui.pickslip

import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState

/**
 * Selects the target value change icon urls keyed by change id.
 */
internal val PickSlipPickableItemTargetValueChangeUrlById =
    { state: PickExperienceState -> state.targetValueChangeUrlById }
