/*
 * Exposes a selector returning the dialog's untyped type value from the pick experience state.
 */
package com.jalvolia.minotia.ui.bottomsheets

import state.PickExperienceState

private object PickSlipSubmitDialogType : Function1<PickExperienceState, Any?> {
    override fun invoke(state: PickExperienceState): Any? = state.dialog.type
}
