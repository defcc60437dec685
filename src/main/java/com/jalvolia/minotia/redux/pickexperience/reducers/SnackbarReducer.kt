package com.jalvolia.minotia.redux.pickexperience.reducers

import com.jalvolia.minotia.redux.pickexperience.PickExperienceState
import com.jalvolia.redux.ReduxAction
import com.jalvolia.minotia.redux.pickexperience.actions.DismissSnackbarAction
import com.jalvolia.minotia.redux.pickexperience.actions.ShowSnackbarAction

/**
 * Reducer for handling snackbar actions
 * Updates state based on ShowSnackbarAction and DismissSnackbarAction
 */
val snackbarReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->
    val snackBarState = state.snackBar
    when (action) {
            is ShowSnackbarAction ->
                state.copy(
                    snackBar = snackBarState.copy(
                        isVisible = action.visible,
                        isDismissible = true,
                        message = action.message,
                        actionLabel = action.actionLabel,
                        duration = action.duration,
                        onAction = action.onAction,
                    )
                )
            is DismissSnackbarAction ->
                state.copy(
                    snackBar = snackBarState.copy(isVisible = false)
                )
            else -> state
        }

}
