/*
 * Selector returning the dialog's message from a PickExperienceState, typed Any?.
 */
package com.jalvolia.minotia.ui.bottomsheets

import a6.PickExperienceState

object PickSlipReviewDialogMessage : Function1<PickExperienceState, Any?> {
    override fun invoke(state: PickExperienceState) = state.dialog.message
}
