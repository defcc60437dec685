/*
 * Defines the messages the auth reducer handles, from storing cookie values through fetching and
 * setting the user to logging out.
 */
package com.jalvolia.minotia.userAuth

import com.jalvolia.redux.Action

/** What the auth store is sent: a session cookie value, a user fetch and its result, a logout. */
sealed class UserAuthAction : Action {
    /** A session cookie ([key] `jwe` or `iv`) set by login or by a refresh. */
    data class SetAuthValue(val key: String, val value: String?, val isRefresh: Boolean = false) : UserAuthAction()

    /** [isFromLogin]: dispatched while the sign-in is being reduced, before the state holds it. */
    data class FetchUser(
        val notifyFetchingChange: Boolean = false,
        val allowsRecurring: Boolean = false,
        val isFromLogin: Boolean = false,
    ) : UserAuthAction()

    /**
     * Result of a user fetch; the user may be null.
     */
    data class SetUser(val user: User?) : UserAuthAction()

    /**
     * Carries no data, so every logout is the same object.
     */
    object Logout : UserAuthAction()
}
