/*
 * Handles snackbar actions. ShowSnackbarAction replaces the snackbar with a visible, undismissed
 * state built from the action's fields, and DismissSnackbarAction stores the current snackbar's
 * hidden() form. Other actions leave the state as is.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import com.jalvolia.redux.ReduxAction
import pickstate.PickExperienceState
import snackbaractions.DismissSnackbarAction
import snackbaractions.ShowSnackbarAction
import snackbarstate.SnackbarState

val snackbarReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->
    var newState = state
    when (action) {
        is ShowSnackbarAction -> {
            val snackbarState = SnackbarState(
                isDismissed = false,
                isVisible = true,
                message = action.message,
                actionLabel = action.actionLabel,
                duration = action.duration,
                dismissOnAction = action.dismissOnAction
            )
            // A new show replaces whatever snackbar is already in state.
            newState = state.copy(snackbar = snackbarState)
        }
        is DismissSnackbarAction -> {
            newState = state.copy(snackbar = state.snackbar.hidden())
        }
    }
    newState
}
