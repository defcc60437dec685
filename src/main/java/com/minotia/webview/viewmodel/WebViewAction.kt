package com.minotia.webview.viewmodel

import androidx.annotation.Keep

/**
 * Action names a web page can send through the JS bridge; the name is used to look up the registered handler.
 */
@Keep
enum class WebViewAction {
    /**
     * Handlers are keyed by the constant name, so renaming a constant breaks every page that sends
     * the old name.
     */
    NATIVE_SHARE,
    GEOLOCATE_ON_APP,
    LOGIN,
    LOGOUT,
    OPEN_EMAIL_CLIENT,
    OPEN_NATIVE_CONTACT_US,
    OPEN_NEW_WEBVIEW,
    REFRESH_COOKIES,
    SET_HEADER_TITLE,
    SET_HEADER_ICON,
    DISMISS,
    DEEPLINK,
    NATIVE_LOG,
    UPDATE_PROMOTIONS,
    REDIRECT_TO_SECURE_DEPOSIT,
    QUICK_DEPOSIT_SUCCESSFUL,
    BUTTON_REDIRECT
}
