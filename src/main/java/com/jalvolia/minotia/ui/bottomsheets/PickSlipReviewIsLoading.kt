/*
 * Selector returning the submission's isLoading from a PickExperienceState, typed Any?.
 */
package com.jalvolia.minotia.ui.bottomsheets

import a6.PickExperienceState

object PickSlipReviewIsLoading : Function1<PickExperienceState, Any?> {
    override fun invoke(state: PickExperienceState) = state.submission.isLoading
}
