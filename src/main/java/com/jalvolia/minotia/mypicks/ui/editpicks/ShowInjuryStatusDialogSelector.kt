/*
 * Reads the injury status dialog model out of the dialog state; a null result means no such model
 * is present.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import pickstate.PickExperienceState

internal object ShowInjuryStatusDialogSelector : Function1<PickExperienceState, InjuryStatusDialogModel?> {
    override fun invoke(state: PickExperienceState): InjuryStatusDialogModel? =
        state.dialogState.injuryStatus
}
