/*
 * Main header reducer, applied as a function of state and action. Most branches copy one action
 * field into the state. The login-result branch instead hands the intent to the environment and
 * returns the state unchanged.
 */
package com.minotia.header.reducer

import com.jalvolia.redux.ReduxAction
import com.minotia.header.state.ErrorChanged
import com.minotia.header.state.GeolocationStatusChanged
import com.minotia.header.state.HeaderEnvironment
import com.minotia.header.state.LoadingChanged
import com.minotia.header.state.LoginResultReceived
import com.minotia.header.state.PermissionsUpdated
import com.minotia.header.state.MinoTiaHeaderState
import com.minotia.header.state.StateUpdated
import com.minotia.header.state.SetLoginResultHandler

internal class MinoTiaHeaderReducerFunction(
    private val environment: HeaderEnvironment
) : Function2<MinoTiaHeaderState, ReduxAction, MinoTiaHeaderState> {
    override fun invoke(state: MinoTiaHeaderState, action: ReduxAction): MinoTiaHeaderState {
        return when (action) {
            is LoginResultReceived -> {
                // A side effect inside the reducer. A null intent is skipped, and the state is
                // returned unchanged either way.
                action.intent?.let { environment.handleLoginIntent(it) }
                state
            }
            is LoadingChanged -> {
                state.copy(loading = action.isLoading)
            }
            is StateUpdated -> {
                state.copy(headerUpdate = action.headerUpdate)
            }
            is ErrorChanged -> {
                state.copy(error = action.error)
            }
            is PermissionsUpdated -> {
                state.copy(permissions = action.permissions)
            }
            is GeolocationStatusChanged -> {
                // Nested copy, so only the geolocation status changes and the other header update
                // fields are kept.
                state.copy(
                    headerUpdate = state.headerUpdate.copy(geolocationStatus = action.status)
                )
            }
            is SetLoginResultHandler -> state.copy(intentLauncher = action.launcher)
            else -> {
                state
            }
        }
    }
}
