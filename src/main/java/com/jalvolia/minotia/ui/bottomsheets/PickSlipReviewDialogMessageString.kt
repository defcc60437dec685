/*
 * Selector that returns the dialog's messageString from a PickExperienceState, typed Any?.
 */
package com.jalvolia.minotia.ui.bottomsheets

import a6.PickExperienceState

object PickSlipReviewDialogMessageString : Function1<PickExperienceState, Any?> {
    override fun invoke(state: PickExperienceState) = state.dialog.messageString
}
