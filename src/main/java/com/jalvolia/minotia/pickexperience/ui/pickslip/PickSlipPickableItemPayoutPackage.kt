package com.jalvolia.minotia.pickexperience.ui.pickslip

import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState

/**
 * Selects the payout package from the state.
 */
internal val PickSlipPickableItemPayoutPackage =
    { state: PickExperienceState -> state.entrySuggestionState.payoutPackages }
