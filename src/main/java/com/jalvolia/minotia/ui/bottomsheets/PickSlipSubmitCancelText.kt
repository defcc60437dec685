/*
 * Exposes a selector returning the dialog's cancel text from the pick experience state.
 */
package com.jalvolia.minotia.ui.bottomsheets

import state.PickExperienceState

private object PickSlipSubmitCancelText : Function1<PickExperienceState, String?> {
    override fun invoke(state: PickExperienceState): String? = state.dialog.cancelText
}
