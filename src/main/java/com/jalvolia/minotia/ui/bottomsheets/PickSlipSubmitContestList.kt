/*
 * Exposes a selector returning the contest list, possibly null, from the pick experience state.
 */
package com.jalvolia.minotia.ui.bottomsheets

import state.PickExperienceState

private object PickSlipSubmitContestList : Function1<PickExperienceState, List<Any?>?> {
    override fun invoke(state: PickExperienceState): List<Any?>? = state.contestState.contestList
}
