/*
 * Exposes a selector returning the contest loading flag, possibly null, from the pick experience
 * state.
 */
package com.jalvolia.minotia.ui.bottomsheets

import state.PickExperienceState

private object PickSlipSubmitIsLoading : Function1<PickExperienceState, Boolean?> {
    override fun invoke(state: PickExperienceState): Boolean? = state.contestState.isLoading
}
