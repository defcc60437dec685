/*
 * Returns the state's current snack bar value unchanged, typed as Any?.
 */
package com.jalvolia.minotia.pickexperience.ui

import state.PickExperienceState

private object SnackBarState : (PickExperienceState) -> Any? {
    override fun invoke(state: PickExperienceState): Any? {
        return state.snackBar
    }
}
