/*
 * Exposes a selector returning the contest group id, possibly null, from the pick experience
 * state.
 */
package com.jalvolia.minotia.ui.bottomsheets

import state.PickExperienceState

private object PickSlipSubmitContestGroupId : Function1<PickExperienceState, String?> {
    override fun invoke(state: PickExperienceState): String? = state.contestState.contestGroupId
}
