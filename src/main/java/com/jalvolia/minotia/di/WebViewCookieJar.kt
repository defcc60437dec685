/*
 * Implements OkHttp's CookieJar on top of the WebView CookieManager, looked up on each call
 * through a replaceable provider.
 */
package com.jalvolia.minotia.di

import android.webkit.CookieManager
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Shares cookies between the app's HTTP calls and its web views (where the user signs in), through
 * the process-wide WebView [CookieManager].
 */
class WebViewCookieJar(private val cookieManager: () -> CookieManager = CookieManager::getInstance) : CookieJar {

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val manager = cookieManager()
        // Each cookie is stored in its full Set-Cookie form, attributes included, under the
        // response URL.
        cookies.forEach { manager.setCookie(url.toString(), it.toString()) }
    }

    /**
     * getCookie returns only name=value pairs joined by "; ", so loaded cookies carry no expiry or
     * flags. Pieces that cannot be parsed are dropped, and a null result gives an empty list.
     */
    override fun loadForRequest(url: HttpUrl): List<Cookie> =
        cookieManager().getCookie(url.toString())
            ?.split(";")
            ?.mapNotNull { Cookie.parse(url, it.trim()) }
            .orEmpty()
}
