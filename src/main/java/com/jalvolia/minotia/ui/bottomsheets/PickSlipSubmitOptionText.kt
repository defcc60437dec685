/*
 * Exposes a selector returning the dialog's option text from the pick experience state.
 */
package com.jalvolia.minotia.ui.bottomsheets

import state.PickExperienceState

private object PickSlipSubmitOptionText : Function1<PickExperienceState, String?> {
    override fun invoke(state: PickExperienceState): String? = state.dialog.optionText
}
