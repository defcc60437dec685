package com.jalvolia.minotia.tracking.common.auth

import com.jalvolia.minotia.tracking.common.EventData
import com.jalvolia.redux.ReduxAction

/** The user asked to log in or register; [flag] is the deep link that led there, if any. */
data class AuthStarted(val flow: AuthFlow, val flag: String?) : ReduxAction

/** The login or registration page opened for [flow]. */
data class AuthFlowStarted(val flow: AuthFlow, val flag: String? = null) : ReduxAction

/** [flow] ended with a failure result. */
data class AuthLoginFailed(val flow: AuthFlow) : ReduxAction

/** The page of [flow] failed to load with [error]. */
data class AuthFailed(val flow: AuthFlow, val error: Any?) : ReduxAction

/** The user left [flow] without finishing it: it ended with neither a result nor an error. */
data class AuthCancelled(val flow: AuthFlow) : ReduxAction

/** The session expired and the user was told so. */
object AuthSessionExpired : ReduxAction

/** The tracking event of an auth step, sent like every other [EventData]. */
fun AuthEvent(
    action: AuthEventAction,
    sessionId: String? = null,
    authFlow: AuthFlow? = null,
    deepLinkUrl: String? = null,
    elapsedMs: Long? = null,
    errorCode: Any? = null,
): EventData = EventData(
    eventName = "auth",
    action = action,
    sessionId = sessionId,
    authFlow = authFlow?.str,
    deepLinkUrl = deepLinkUrl,
    elapsedMs = elapsedMs,
    errorCode = errorCode,
)
