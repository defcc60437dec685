package com.jalvolia.accountplatform.logout.domain.repository

/**
 * Repository interface for managing cookies that need to be erased during logout.
 *
 * This repository acts as a cache for cookies retrieved from the `Set-Cookie` header
 * of logout responses. It ensures that the [LogoutCookieJar] can persist cookie names
 * to remove and that the [LogoutWebView] has access to these names when loading
 * a new request to delete the cookies.
 */
interface CookieRepository {

    /**
     * Retrieves a list of cookie names that have been staged for removal.
     *
     * This method blocks execution of the coroutine until a list of cookies
     * is available (i.e., until [updateCookiesToRemove] has been called
     * at least once).
     *
     * @return A [List] of [String] representing the names of cookies to be deleted.
     */
    suspend fun getCookiesToRemove(): List<String>

    /**
     * Updates the current list of cookies staged for removal.
     *
     * This is typically called by the [LogoutCookieJar] when it detects
     * cookies marked for deletion in a logout response from the server.
     *
     * @param cookies A [List] of [String] containing the names of the cookies
     * identified for removal.
     */
    fun updateCookiesToRemove(cookies: List<String>)
}
