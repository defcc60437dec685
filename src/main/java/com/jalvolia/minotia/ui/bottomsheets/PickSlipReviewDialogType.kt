/*
 * Selector returning the dialog's type from a PickExperienceState, typed Any?.
 */
package com.jalvolia.minotia.ui.bottomsheets

import a6.PickExperienceState

object PickSlipReviewDialogType : Function1<PickExperienceState, Any?> {
    override fun invoke(state: PickExperienceState) = state.dialog.type
}
