/*
 * Selector that returns the dialog's clickableText from a PickExperienceState, typed Any?.
 */
package com.jalvolia.minotia.ui.bottomsheets

import a6.PickExperienceState

object PickSlipReviewClickableText : Function1<PickExperienceState, Any?> {
    override fun invoke(state: PickExperienceState) = state.dialog.clickableText
}
