/*
 * Exposes a selector returning the dialog's untyped title from the pick experience state.
 */
package com.jalvolia.minotia.ui.bottomsheets

import state.PickExperienceState

private object PickSlipSubmitDialogTitle : Function1<PickExperienceState, Any?> {
    override fun invoke(state: PickExperienceState): Any? = state.dialog.title
}
