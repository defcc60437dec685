/*
 * Holds the session tokens and answers whether the user is signed in.
 */
package com.jalvolia.minotia.userAuth

import androidx.annotation.Keep

/** The session's tokens: the user is signed in while a [jwe] is held. */
@Keep
data class Authentication(
    val jwe: String? = null,
    val refresh: String? = null,
    val visitorId: String? = null,
    val idToken: String? = null,
    val userKey: String? = null,
) {
    /**
     * A refresh token alone reads as signed out.
     */
    fun isAuthenticated(): Boolean = jwe != null
}
