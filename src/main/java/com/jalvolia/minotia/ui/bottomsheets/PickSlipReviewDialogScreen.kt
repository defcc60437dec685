/*
 * Selector that returns the dialog's screen from the current PickExperienceState, typed Any?.
 */
package com.jalvolia.minotia.ui.bottomsheets

import a6.PickExperienceState

object PickSlipReviewDialogScreen : Function1<PickExperienceState, Any?> {
    override fun invoke(currentState: PickExperienceState) = currentState.dialog.screen
}
