package com.jalvolia.accountplatform.core.cookie.data.repository

import okhttp3.Cookie
import com.jalvolia.accountplatform.logout.domain.repository.CookieRepository as LogoutCookieRepository

/**
 * The cookies the account platform's calls receive: those of the last login (its `jwe` session
 * token above all) and, through [LogoutCookieRepository], the names a logout response cleared.
 * One repository holds both, so the cookies the logout cookie jar stages are the ones the logout
 * use case reads.
 */
interface CookieRepository : LogoutCookieRepository {
    /** Keeps the cookies a response set. */
    fun saveCookies(cookies: List<Cookie>)

    /** The `jwe` session token of the last login, or null when none was set. */
    fun getJWEToken(): String?

    /** The cookies of the last login, each as `name=value`. */
    fun getLoginCookies(): List<String>
}
