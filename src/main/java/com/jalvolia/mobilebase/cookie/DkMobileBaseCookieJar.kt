/*
 * Copies cookies between OkHttp and the web views' CookieManager in both directions.
 */
package com.jalvolia.mobilebase.cookie

import android.webkit.CookieManager
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * OkHttp cookie jar backed by the web views' [CookieManager], so native calls and web pages share
 * one set of cookies.
 */
open class DkMobileBaseCookieJar(private val cookieManager: CookieManager) : CookieJar {

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // Written in Set-Cookie form with the cookie's attributes; the flush below saves them to
        // storage at once.
        cookies.forEach { cookieManager.setCookie(url.toString(), it.toString()) }
        cookieManager.flush()
    }

    /**
     * getCookie gives "a=1; b=2" or null. Each pair is parsed against the url and bad ones are
     * dropped; null gives an empty list.
     */
    override fun loadForRequest(url: HttpUrl): List<Cookie> =
        cookieManager.getCookie(url.toString())
            ?.split(";")
            ?.mapNotNull { Cookie.parse(url, it.trim()) }
            .orEmpty()
}
