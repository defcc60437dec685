/*
 * Selector that returns the contest's draftGroupId from a PickExperienceState, typed Any?.
 */
package com.jalvolia.minotia.ui.bottomsheets

import a6.PickExperienceState

object PickSlipReviewDraftGroupId : Function1<PickExperienceState, Any?> {
    override fun invoke(state: PickExperienceState) = state.contest.draftGroupId
}
