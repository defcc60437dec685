/*
 * Selector returning the dialog's title from a PickExperienceState, typed Any?.
 */
package com.jalvolia.minotia.ui.bottomsheets

import a6.PickExperienceState

object PickSlipReviewDialogTitle : Function1<PickExperienceState, Any?> {
    override fun invoke(state: PickExperienceState) = state.dialog.title
}
