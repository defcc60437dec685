/*
 * Exposes a selector returning the dialog's clickable text, possibly null, from the pick
 * experience state.
 */
package com.jalvolia.minotia.ui.bottomsheets

import state.PickExperienceState

private object PickSlipSubmitClickableText : Function1<PickExperienceState, String?> {
    override fun invoke(state: PickExperienceState): String? = state.dialog.clickableText
}
