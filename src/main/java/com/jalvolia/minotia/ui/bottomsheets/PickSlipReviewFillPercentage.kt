/*
 * Selector returning the fill percentage from a PickExperienceState, typed Any?.
 */
package com.jalvolia.minotia.ui.bottomsheets

import a6.PickExperienceState

object PickSlipReviewFillPercentage : Function1<PickExperienceState, Any?> {
    override fun invoke(state: PickExperienceState) = state.fill.percentage
}
