package com.jalvolia.minotia.di

import com.jalvolia.networking.BaseDomain
import com.jalvolia.networking.Environment
import com.jalvolia.networking.Header
import okhttp3.CookieJar
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Extracts the Anti-Forgery Token from the Cookie Manager to be passed along as a request header
 */
class CsrfHeaders(private val cookieJar: CookieJar) : (BaseDomain, Environment) -> List<Header> {

    override fun invoke(baseDomain: BaseDomain, environment: Environment): List<Header> {
        val baseUrl = baseDomain.resolve(environment)
        // null when the base url is malformed
        val httpUrl = baseUrl.toHttpUrlOrNull()
        // Stays null when the URL is malformed or no "_csrf" cookie exists.
        var csrfToken: String? = null

        httpUrl?.let {
            // The cookie jar is asked for the resolved base URL, so only cookies sent to that host
            // are searched.
            val cookies = cookieJar.loadForRequest(it)
            csrfToken = cookies.find { cookie -> cookie.name == "_csrf" }?.value
        }

        // Returns an empty list, not a failure, when there is no token; otherwise one X-CSRF
        // header.
        return emptyList<Header>().toMutableList().apply {
            csrfToken?.let { token ->
                add(Header("X-CSRF", token))
            }
        }
    }

}
