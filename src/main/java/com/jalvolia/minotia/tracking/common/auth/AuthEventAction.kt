/*
 * Lists authentication tracking actions, each supplying its own camelCase str to TrackingAction.
 */
package com.jalvolia.minotia.tracking.common.auth

import com.jalvolia.minotia.tracking.common.TrackingAction

enum class AuthEventAction(override val str: String) : TrackingAction {
    START_LOGIN("startLogin"),
    SWITCH_TO_REGISTRATION("switchToRegistration"),
    LOGGED_IN("loggedIn"),
    START_REGISTRATION("startRegistration"),
    SWITCH_TO_LOGIN("switchToLogin"),
    ACCOUNT_CREATED("accountCreated"),
    /**
     * Web view load failures get their own action, apart from UNKNOWN_ERROR.
     */
    WEBVIEW_LOAD_ERROR("webViewLoadError"),
    UNKNOWN_ERROR("unknownError"),
    EXIT_FLOW("exitFlow"),
    LOGGED_OUT("loggedOut"),
    SESSION_EXPIRED("sessionExpired")
}
