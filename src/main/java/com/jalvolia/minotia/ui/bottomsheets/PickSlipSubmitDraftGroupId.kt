/*
 * Exposes a selector returning the universe's draft group id, possibly null, from the pick
 * experience state.
 */
package com.jalvolia.minotia.ui.bottomsheets

import state.PickExperienceState

private object PickSlipSubmitDraftGroupId : Function1<PickExperienceState, Long?> {
    override fun invoke(state: PickExperienceState): Long? = state.universe.draftGroupId
}
