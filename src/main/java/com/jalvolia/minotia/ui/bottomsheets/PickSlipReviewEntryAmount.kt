/*
 * Selector returning the entry's amount from a PickExperienceState, typed Any?.
 */
package com.jalvolia.minotia.ui.bottomsheets

import a6.PickExperienceState

object PickSlipReviewEntryAmount : Function1<PickExperienceState, Any?> {
    override fun invoke(state: PickExperienceState) = state.entry.amount
}
