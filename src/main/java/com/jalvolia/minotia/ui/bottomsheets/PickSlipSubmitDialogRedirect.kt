/*
 * Exposes a selector returning the dialog's redirect value, possibly null, from the pick
 * experience state.
 */
package com.jalvolia.minotia.ui.bottomsheets

import state.PickExperienceState

private object PickSlipSubmitDialogRedirect : Function1<PickExperienceState, String?> {
    override fun invoke(state: PickExperienceState): String? = state.dialog.redirect
}
