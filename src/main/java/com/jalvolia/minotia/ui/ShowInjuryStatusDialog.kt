/*
 * Reads the injury status section's flag that decides whether its dialog is shown.
 */
package com.jalvolia.minotia.ui

import model.PickExperienceState

private object ShowInjuryStatusDialog : Function1<PickExperienceState, Boolean> {
    override fun invoke(state: PickExperienceState): Boolean {
        return state.injuryStatus.showDialog
    }
}
