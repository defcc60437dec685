/*
 * Wires the permissions store's pieces: a token provider over the sign-in state, a session wrapper
 * that turns loading flags into actions, the reducer, and a middleware that turns actions into
 * back-end calls, geolocation and navigation. The middleware passes each action on with next first
 * and only then starts its side work, launched in the scope it is given.
 */
package com.jalvolia.minotia.permissions.redux

import com.jalvolia.minotia.common.system.UserAuthSystem
import com.jalvolia.minotia.geolocation.GeolocationRepository
import com.jalvolia.minotia.navigation.NavigationManager
import com.jalvolia.minotia.navigation.PermissionsNav
import com.jalvolia.minotia.permissions.api.PermissionsService
import com.jalvolia.redux.Action
import com.jalvolia.redux.Middleware
import com.jalvolia.redux.Store
import com.jalvolia.redux.createMiddleware
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** The signed-in session's token; [accessToken] is null when signed out. */
data class PermissionsToken(val accessToken: String?)

/** The session's tokens, from the user's sign-in. */
class PermissionsTokenProvider(private val userAuthSystem: UserAuthSystem) {
    /**
     * When signed out this emits PermissionsToken(null), not null. distinctUntilChanged compares
     * by data class equality, so an auth change that keeps the same jwe emits nothing.
     */
    fun tokens(): Flow<PermissionsToken?> =
        userAuthSystem.userAuthState.map { PermissionsToken(it.authentication?.jwe) }.distinctUntilChanged()

    /**
     * Unlike tokens(), this returns null itself when signed out.
     */
    fun currentToken(): PermissionsToken? =
        userAuthSystem.userAuthState.value.authentication?.jwe?.let { PermissionsToken(it) }
}

/** What the permissions system reads of the screen's session: its view model and loading flag. */
class PermissionsSession(val viewModel: Any, private val store: Store<PermissionsState>, private val tokens: PermissionsTokenProvider) {
    fun setLoading(loading: Boolean) = store.dispatch(if (loading) PermissionsAction.ShowLoading else PermissionsAction.HideLoading)

    fun currentToken(): PermissionsToken? = tokens.currentToken()
}

internal fun Store<*>.dispatcher(): (Action) -> Unit = dispatch

internal fun <S> Store<S>.getState(): S = state

/**
 * A Check starts from a fresh state, so an earlier check's explanation, error and loading do not
 * carry into the next one.
 */
internal fun reducePermissions(state: PermissionsState, action: Action): PermissionsState = when (action) {
    is PermissionsAction.CorrectiveActionEnded -> PermissionsState()
    is PermissionsAction.Check -> PermissionsState(action.coreFlow, action.permissions, action.selectedPermission, state.experienceSystems)
    PermissionsAction.ShowLoading -> state.copy(loading = true, error = null)
    PermissionsAction.HideLoading -> state.copy(loading = false)
    is PermissionsAction.SetExplanation -> state.copy(explanation = action.explanation)
    is PermissionsAction.SetError -> state.copy(loading = false, error = action.message ?: state.explanation ?: "Some error has occurred")
    is PermissionsAction.FetchCorrectiveActions, PermissionsAction.GeolocationCompleted -> state.copy(loading = false)
    else -> state
}

/**
 * Runs the check's steps of PermissionsMiddleware.kt: the restrictions, geolocating when that
 * lifts them, and the corrective-actions page for the rest.
 */
internal fun permissionsMiddleware(
    service: PermissionsService,
    geolocation: GeolocationRepository,
    navigationManager: NavigationManager,
    scope: CoroutineScope,
): Middleware<PermissionsState> = createMiddleware { store, next, action ->
    next(action)
    // The cast is unchecked; the state is still a PermissionsState, and the helpers simply take a
    // Store<Any>.
    @Suppress("UNCHECKED_CAST")
    val anyStore = store as Store<Any>
    when (action) {
        // Does nothing when no permission is selected. The state is captured before launching, so
        // the coroutine works with the check as it stood when restrictions were asked.
        PermissionsAction.RequestRestrictions -> store.state.selectedPermission?.let { permission ->
            val state = store.state
            scope.launch { fetchRestrictions(service, permission, anyStore, state) }
        }
        PermissionsAction.ClearRestrictions -> scope.launch { geolocate(geolocation, anyStore) }
        is PermissionsAction.FetchCorrectiveActions -> navigationManager.navigate(
            PermissionsNav(CORRECTIVE_ACTIONS_DESTINATION, store.state.coreFlow, mapOf("correctiveAction" to action.permissionName)),
        )
        else -> Unit
    }
    Unit
}

/** The corrective-actions route, without its argument. */
internal const val CORRECTIVE_ACTIONS_DESTINATION = "corrective_actions"
