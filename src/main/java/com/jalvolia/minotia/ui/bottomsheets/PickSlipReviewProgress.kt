/*
 * Selector returning the submission's progress from a PickExperienceState, typed Any?.
 */
package com.jalvolia.minotia.ui.bottomsheets

import a6.PickExperienceState

object PickSlipReviewProgress : Function1<PickExperienceState, Any?> {
    override fun invoke(state: PickExperienceState) = state.submission.progress
}
