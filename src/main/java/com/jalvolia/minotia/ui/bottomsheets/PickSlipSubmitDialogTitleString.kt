/*
 * Exposes a selector returning the dialog's title string, possibly null, from the pick experience
 * state.
 */
package com.jalvolia.minotia.ui.bottomsheets

import state.PickExperienceState

private object PickSlipSubmitDialogTitleString : Function1<PickExperienceState, String?> {
    override fun invoke(state: PickExperienceState): String? = state.dialog.titleString
}
