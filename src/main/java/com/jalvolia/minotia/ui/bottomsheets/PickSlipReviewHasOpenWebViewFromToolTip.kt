/*
 * Selector that returns the state's hasOpenWebViewFromToolTip value, typed Any?.
 */
package com.jalvolia.minotia.ui.bottomsheets

import a6.PickExperienceState

object PickSlipReviewHasOpenWebViewFromToolTip : Function1<PickExperienceState, Any?> {
    override fun invoke(state: PickExperienceState) = state.hasOpenWebViewFromToolTip
}
