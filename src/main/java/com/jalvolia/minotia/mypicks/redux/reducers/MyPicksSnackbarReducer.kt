package com.jalvolia.minotia.mypicks.redux.reducers

import com.jalvolia.redux.ReduxAction
import k4.MyPicksState
import s6.Reducer
import u5.HideSnackbarAction
import u5.ShowSnackbarAction
import x5.SnackbarState

/**
 * Any action other than show or hide leaves the state instance unchanged, so this reducer can sit
 * in a chain that gets every action.
 */
val snackbarReducer: Reducer<MyPicksState, ReduxAction, MyPicksState> = reducer@{ state,
                                                                                  action ->
  var newState = state

  when (action) {
    is ShowSnackbarAction -> {
      val message = action.message
      val duration = action.duration

      newState =
        newState.copy(
          snackbar = SnackbarState(
            visible = true,
            message = message,
            actionLabel = action.actionLabel,
            duration = duration,
            withDismissAction = action.withDismissAction
          )
        )
    }
    is HideSnackbarAction -> newState = newState.copy(snackbar = SnackbarState.dismiss(state.snackbar))
  }

  newState
}
