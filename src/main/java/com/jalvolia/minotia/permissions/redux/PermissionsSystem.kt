/*
 * Turns token emissions and refresh events into restriction requests on the store. start launches
 * one coroutine per flow in the given scope, since each collect suspends until its flow ends. Both
 * collectors need session.viewModel to be a PermissionsViewModel, or the cast throws.
 */
package com.jalvolia.minotia.permissions.redux

import com.jalvolia.redux.Store
import com.jalvolia.minotia.permissions.redux.PermissionsAction as TokenWalletSystem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PermissionsSystem(
    private val session: PermissionsSession,
    val store: Store<PermissionsState>,
) {

    /** Starts the checks on token changes and refresh events, in [scope]. */
    fun start(scope: CoroutineScope) {
        scope.launch { collectTokens() }
        scope.launch { collectStates() }
    }

    private suspend fun collectTokens() {
        (session.viewModel as PermissionsViewModel).tokenProvider
            .tokens()
            .collect {
                // A null emission or a token without an access token stops loading instead of
                // requesting.
                if (it?.accessToken != null) {
                    store.dispatcher().invoke(TokenWalletSystem.ShowLoading)
                    store.dispatcher().invoke(TokenWalletSystem.RequestRestrictions)
                } else {
                    session.setLoading(false)
                }
            }
    }

    private suspend fun collectStates() {
        (session.viewModel as PermissionsViewModel).refreshEvents
            .collect {
                // The decision uses the session's current token, not the event itself.
                if (session.currentToken() != null) {
                    // ShowLoading always precedes RequestRestrictions.
                    store.dispatcher().invoke(TokenWalletSystem.ShowLoading)
                    store.dispatcher().invoke(TokenWalletSystem.RequestRestrictions)
                } else {
                    session.setLoading(false)
                }
            }
    }

    companion object {
        const val PERMISSIONS_TAG = "PermissionsSystem"
    }
}
