/*
 * Handles profile actions in two ways: click and login intent actions run a callback on the
 * environment and return a copy of the state, while the Set actions replace a single field with
 * the action's value; unmatched actions return the same instance.
 */
package com.minotia.profile.redux.reducers

import com.jalvolia.redux.ReduxAction
import com.minotia.profile.state.LoginClicked
import com.minotia.profile.state.LoginIntent
import com.minotia.profile.state.LogoutClicked
import com.minotia.profile.state.ProfileEnvironment
import com.minotia.profile.state.ProfileState
import com.minotia.profile.state.SetCurrentSession
import com.minotia.profile.state.SetLastLogin
import com.minotia.profile.state.SetLastLogout
import com.minotia.profile.state.SetPermissions

internal class ProfileReducerFunction(
    private val environment: ProfileEnvironment
) : (ProfileState, ReduxAction) -> ProfileState {
    override fun invoke(state: ProfileState, action: ReduxAction): ProfileState {
        val newState = when (action) {
            is LogoutClicked -> {
                // The callback runs during reduction, so each dispatch of this action triggers it
                // again.
                environment.onLogoutClicked()
                // copy() gives a new instance with equal fields, so an identity check sees a
                // change.
                state.copy()
            }
            is LoginIntent -> {
                environment.loginIntentHandler.invoke(action.value)
                state.copy()
            }
            is LoginClicked -> {
                environment.onLoginClicked()
                state.copy()
            }
            is SetCurrentSession -> state.copy(
                currentSession = action.value
            )
            is SetLastLogin -> state.copy(
                lastLogin = action.value
            )
            is SetLastLogout -> state.copy(
                lastLogout = action.value
            )
            is SetPermissions -> state.copy(
                permissions = action.value
            )
            else -> state
        }
        return newState
    }
}
