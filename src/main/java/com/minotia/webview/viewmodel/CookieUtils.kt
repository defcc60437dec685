/*
 * Thin wrappers over CookieManager. set splits a header string into single cookies because
 * setCookie takes one cookie per call.
 */
package com.minotia.webview.viewmodel

import android.webkit.CookieManager

/** Reads and writes the web views' cookies of one URL as a Cookie header value ("a=1; b=2"). */
object CookieUtils {

    fun get(url: String, cookieManager: CookieManager): String? = cookieManager.getCookie(url)

    /**
     * Empty pieces, for example from a doubled or trailing semicolon, are dropped.
     */
    fun set(url: String, cookies: String, cookieManager: CookieManager) {
        cookies.split(";").map { it.trim() }.filter { it.isNotEmpty() }
            .forEach { cookieManager.setCookie(url, it) }
    }
}
