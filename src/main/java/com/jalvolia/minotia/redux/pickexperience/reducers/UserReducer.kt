/*
 * Builds the reducer for launch, message and user-key actions around the given environment; any
 * other action returns the state unchanged.
 */
package com.jalvolia.minotia.redux.pickexperience.reducers

import pickexperience.LaunchIntentAction
import pickexperience.PickExperienceState
import pickexperience.SetUserKeyAction
import pickexperience.ShowUserMessageAction
import pickexperience.UserAccount
import pickexperience.UserContainer
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceEnvironment
import com.jalvolia.redux.ReduxAction

fun createUserReducer(
    environment: PickExperienceEnvironment
): (PickExperienceState, ReduxAction) -> PickExperienceState {
    return { state, action ->
        var newState = state
        when (action) {
            is LaunchIntentAction -> {
                // The intent is launched as a side effect each time this action is reduced, and
                // the state comes back as an unchanged copy.
                environment.launchIntent().invoke(action.intent)
                newState = state.copy()
            }

            is ShowUserMessageAction -> {
                newState = state.copy(userMessage = action.message)
            }

            is SetUserKeyAction -> {
                // The whole user container is replaced by one holding only the new account, so
                // nothing from the previous state.user is carried over.
                val userAccount = UserAccount(userKey = action.userKey)
                newState =
                    state.copy(user = UserContainer(userAccount = userAccount))
            }
        }
        newState
    }
}
