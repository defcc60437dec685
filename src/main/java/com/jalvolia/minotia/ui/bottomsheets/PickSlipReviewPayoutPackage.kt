/*
 * Selector that returns the entry's payoutPackage from a PickExperienceState, typed Any?.
 */
package com.jalvolia.minotia.ui.bottomsheets

import a6.PickExperienceState

object PickSlipReviewPayoutPackage : Function1<PickExperienceState, Any?> {
    override fun invoke(state: PickExperienceState) = state.entry.payoutPackage
}
