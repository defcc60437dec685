/*
 * Builds a user reducer that closes over a PickExperienceEnvironment. ShowUserAction passes the
 * user to the environment's userChanged() callback, and SetDispatcherAction stores the dispatcher.
 * SetCurrentUserAction wraps the user in CurrentUser inside UserInfo, and other actions return the
 * state unchanged.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceEnvironment
import com.jalvolia.redux.ReduxAction
import pickactions.SetCurrentUserAction
import pickactions.SetDispatcherAction
import pickactions.ShowUserAction
import pickstate.PickExperienceState
import pickstate.UserInfo
import userstate.CurrentUser

fun userReducer(environment: PickExperienceEnvironment): (PickExperienceState, ReduxAction) -> PickExperienceState {
    return { state, action ->
        var newState = state

        when (action) {
            is ShowUserAction -> {
                // This runs a side effect during reduction, and the shown user is not recorded in
                // state.
                environment.userChanged().invoke(action.user)
                // A copy with no changed fields is equal to the incoming state.
                newState = state.copy()
            }
            is SetDispatcherAction -> {
                newState = state.copy(actionDispatcher = action.dispatcher)
            }
            is SetCurrentUserAction -> {
                val currentUser = CurrentUser(user = action.user)
                val userState = UserInfo(currentUser)
                newState = state.copy(currentUser = userState)
            }
        }

        newState
    }
}
