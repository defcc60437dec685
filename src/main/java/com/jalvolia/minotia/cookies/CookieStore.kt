/*
 * Turns the cookies that the OkHttp cookie jar would send for a URL into DkCookie values for the
 * web views. It also takes page actions that flush the WebView cookie store. cookiesFor asks
 * loadForRequest on each call and keeps nothing.
 */
package com.jalvolia.minotia.cookies

import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.CookieJar
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** Actions the web pages send to the cookie store. */
sealed interface CookieRefresh {
    /** The page changed the session cookies: write them out so the network layer reads them. */
    data object Refresh : CookieRefresh
}

/**
 * The app's cookies as the web views read them: those the network layer's [CookieJar] holds for a
 * url, as [DkCookie]s.
 */
@Singleton
open class CookieStore @Inject constructor(private val cookieJar: CookieJar) {

    /** Takes the pages' [CookieRefresh] actions. */
    val cookieManager = CookieActions { action ->
        when (action) {
            // flush writes the WebView cookie store's in-memory cookies to persistent storage.
            CookieRefresh.Refresh -> android.webkit.CookieManager.getInstance().flush()
        }
    }

    fun cookiesFor(url: String): List<DkCookie> {
        // A URL that OkHttp cannot parse, such as one without a scheme, gives no cookies rather
        // than an error.
        val httpUrl = url.toHttpUrlOrNull() ?: return emptyList()
        val now = System.currentTimeMillis()
        // timeToLive is the milliseconds left, so expiresAt at now + 60000 gives 60000. Session
        // cookies get null, and host-only cookies get no domain.
        return cookieJar.loadForRequest(httpUrl).map { cookie ->
            DkCookie(
                name = cookie.name,
                value = cookie.value,
                domain = cookie.domain.takeUnless { cookie.hostOnly },
                timeToLive = if (cookie.persistent) cookie.expiresAt - now else null,
                createdAt = now,
                path = cookie.path,
                secure = cookie.secure,
                httpOnly = cookie.httpOnly,
            )
        }
    }

    /**
     * Holds the dispatch lambda and hands it out through actionDispatcher.
     */
    class CookieActions(private val dispatch: (CookieRefresh) -> Unit) {
        fun actionDispatcher(): (CookieRefresh) -> Unit = dispatch
    }
}
