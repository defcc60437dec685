/*
 * Selector that returns the dialog's buttonText from a PickExperienceState, typed Any?.
 */
package com.jalvolia.minotia.ui.bottomsheets

import a6.PickExperienceState

object PickSlipReviewDialogButtonText : Function1<PickExperienceState, Any?> {
    override fun invoke(state: PickExperienceState) = state.dialog.buttonText
}
