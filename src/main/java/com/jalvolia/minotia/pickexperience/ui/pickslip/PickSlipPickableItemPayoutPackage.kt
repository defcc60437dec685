package com.jalvolia.minotia.pickexperience.ui.pickslip

import state.PickExperienceState

/**
 * Selects the payout package from the state.
 */
internal val PickSlipPickableItemPayoutPackage =
    { state: PickExperienceState -> state.payoutState.payoutPackage }
