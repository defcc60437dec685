/*
 * Exposes a selector returning the dialog's untyped screen value from the current pick experience
 * state.
 */
package com.jalvolia.minotia.ui.bottomsheets

import state.PickExperienceState

private object PickSlipSubmitDialogScreen : Function1<PickExperienceState, Any?> {
    override fun invoke(currentState: PickExperienceState): Any? = currentState.dialog.screen
}
