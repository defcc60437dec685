/*
 * Selector that returns the entry's suggestion from a PickExperienceState, typed Any?.
 */
package com.jalvolia.minotia.ui.bottomsheets

import a6.PickExperienceState

object PickSlipReviewEntrySuggestion : Function1<PickExperienceState, Any?> {
    override fun invoke(state: PickExperienceState) = state.entry.suggestion
}
