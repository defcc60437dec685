/*
 * Keeps one cookie per name, the latest one winning, with every access synchronized on the
 * instance.
 */
package com.jalvolia.accountplatform.core.cookie.data.repository

import okhttp3.Cookie
import com.jalvolia.accountplatform.logout.data.repository.DefaultCookieRepository as DefaultLogoutCookieRepository

/** Holds the cookies in memory for the life of the SDK. */
class DefaultCookieRepository : CookieRepository, DefaultLogoutCookieRepository() {
    private val cookies = linkedMapOf<String, Cookie>()

    @Synchronized
    override fun saveCookies(cookies: List<Cookie>) {
        // A cookie whose name is already held replaces the old value but keeps its first-insertion
        // place in the list that getLoginCookies returns.
        cookies.forEach { this.cookies[it.name] = it }
    }

    /**
     * An empty jwe value also yields null.
     */
    @Synchronized
    override fun getJWEToken(): String? = cookies[JWE]?.value?.takeIf { it.isNotEmpty() }

    @Synchronized
    override fun getLoginCookies(): List<String> = cookies.values.map { "${it.name}=${it.value}" }

    private companion object {
        const val JWE = "jwe"
    }
}
