/*
 * Reads the whole dialog state out of the pick experience state, unchanged.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import pickstate.PickExperienceState

internal object DialogStateSelector : Function1<PickExperienceState, DialogState> {
    override fun invoke(state: PickExperienceState): DialogState = state.dialogState
}
