/*
 * Selector that returns the submission's isPostSuccess from a PickExperienceState, typed Any?.
 */
package com.jalvolia.minotia.ui.bottomsheets

import a6.PickExperienceState

object PickSlipReviewIsPostSuccess : Function1<PickExperienceState, Any?> {
    override fun invoke(state: PickExperienceState) = state.submission.isPostSuccess
}
