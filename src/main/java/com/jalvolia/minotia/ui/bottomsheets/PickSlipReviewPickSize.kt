/*
 * Selector returning the size of the lineup's picks in a PickExperienceState, typed Any?.
 */
package com.jalvolia.minotia.ui.bottomsheets

import a6.PickExperienceState

object PickSlipReviewPickSize : Function1<PickExperienceState, Any?> {
    override fun invoke(state: PickExperienceState) = state.lineup.picks.size
}
