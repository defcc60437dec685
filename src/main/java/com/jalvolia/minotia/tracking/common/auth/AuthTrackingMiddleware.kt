/*
 * Turns authentication lifecycle actions into AuthEvent tracking actions. Each incoming action is
 * first passed on with next, so reducers and later middleware see it before any event exists. A
 * match on the action's type then dispatches a matching AuthEvent through the store, tagged with
 * the AuthSessionManager's current session id. The session manager is the shared state:
 * AuthStarted resets it, and later events read its id and elapsed time.
 */
package com.jalvolia.minotia.tracking.common.auth

import com.jalvolia.redux.createMiddleware

fun createAuthTrackingMiddleware(authSessionManager: AuthSessionManager) =
    createMiddleware<Any?> { store, next, action ->
        next(action)
        val dispatch = store.dispatch

        when (action) {
            is AuthStarted -> {
                // The reset runs before the event is built, so the start event and the rest of
                // this attempt's events carry the new sessionId, not the previous attempt's.
                authSessionManager.resetSession()
                dispatch(
                    AuthEvent(
                        action = when (action.flow) {
                            AuthFlow.LOGIN -> AuthEventAction.START_LOGIN
                            AuthFlow.REGISTRATION -> AuthEventAction.START_REGISTRATION
                        },
                        sessionId = authSessionManager.sessionId,
                        authFlow = action.flow,
                        deepLinkUrl = action.flag,
                    ),
                )
            }

            is AuthLoginFailed -> {
                dispatch(
                    AuthEvent(
                        action = AuthEventAction.UNKNOWN_ERROR,
                        sessionId = authSessionManager.sessionId,
                        authFlow = action.flow,
                    ),
                )
            }

            is AuthFailed -> {
                dispatch(
                    AuthEvent(
                        action = AuthEventAction.WEBVIEW_LOAD_ERROR,
                        sessionId = authSessionManager.sessionId,
                        authFlow = action.flow,
                        errorCode = action.error,
                    ),
                )
            }

            is AuthCancelled -> {
                // elapsedMs is read from the session manager at the moment of cancelling.
                dispatch(
                    AuthEvent(
                        action = AuthEventAction.EXIT_FLOW,
                        sessionId = authSessionManager.sessionId,
                        authFlow = action.flow,
                        elapsedMs = authSessionManager.elapsedMillis(),
                    ),
                )
            }

            is AuthFlowStarted -> {
                dispatch(
                    AuthEvent(
                        action = when (action.flow) {
                            AuthFlow.LOGIN -> AuthEventAction.SWITCH_TO_REGISTRATION
                            AuthFlow.REGISTRATION -> AuthEventAction.SWITCH_TO_LOGIN
                        },
                        sessionId = authSessionManager.sessionId,
                        authFlow = action.flow,
                    ),
                )
            }

            is AuthSessionExpired -> {
                // Only the action is set here; unlike the other branches, this event has no
                // session id or flow.
                dispatch(
                    AuthEvent(
                        action = AuthEventAction.SESSION_EXPIRED,
                    ),
                )
            }
        }

        // Returns the incoming action, not the value that next returned. Any other action type
        // falls through the when and gets no event.
        action
    }
