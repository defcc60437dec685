/*
 * Pins serialVersionUID so the behaviour can travel in an intent extra across compatible class
 * changes.
 */
package com.jalvolia.mobilebase

import java.io.Serializable

/**
 * Cookie sync behaviour (the "CookieSyncBehavior" extra) under which the web view's own
 * [android.webkit.CookieManager] is the cookie store, so no cookies are copied in or out.
 */
class WebCookieManagerSync : Serializable {
    companion object {
        const val serialVersionUID = 1L
    }
}
