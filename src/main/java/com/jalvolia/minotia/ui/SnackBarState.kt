/*
 * Returns the untyped, nullable snack bar state object from the state unchanged.
 */
package com.jalvolia.minotia.ui

import model.PickExperienceState

private object SnackBarState : Function1<PickExperienceState, Any?> {
    override fun invoke(state: PickExperienceState): Any? {
        return state.snackBarState
    }
}
