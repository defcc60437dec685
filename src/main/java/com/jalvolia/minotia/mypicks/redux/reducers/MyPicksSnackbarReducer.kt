/*
 * Reduces snackbar actions for the my-picks state. A show action replaces the whole snackbar with
 * a visible one, a hide action passes the current snackbar to SnackbarState.dismiss, and any other
 * action returns the incoming state unchanged.
 */
package com.jalvolia.minotia.mypicks.redux.reducers

import com.jalvolia.redux.ReduxAction
import com.jalvolia.minotia.mypicks.redux.MyPicksState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.Reducer
import com.jalvolia.minotia.mypicks.redux.actions.HideSnackbarAction
import com.jalvolia.minotia.mypicks.redux.actions.ShowSnackbarAction
import com.jalvolia.minotia.mypicks.redux.SnackbarState

val snackbarReducer: Reducer<MyPicksState, ReduxAction, MyPicksState> = reducer@{ state,
                                                                                  action ->
  var newState = state

  when (action) {
    is ShowSnackbarAction -> {
      val message = action.message
      val duration = action.duration

      // No field of the previous snackbar is kept, so two shows in a row leave only the second
      // action's message, label, duration and dismiss flag.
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
