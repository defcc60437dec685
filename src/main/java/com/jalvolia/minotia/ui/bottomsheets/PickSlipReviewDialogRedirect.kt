/*
 * Selector returning the dialog's redirect from a PickExperienceState, typed Any?.
 */
package com.jalvolia.minotia.ui.bottomsheets

import a6.PickExperienceState

object PickSlipReviewDialogRedirect : Function1<PickExperienceState, Any?> {
    override fun invoke(state: PickExperienceState) = state.dialog.redirect
}
