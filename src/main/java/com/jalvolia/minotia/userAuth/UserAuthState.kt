/*
 * Immutable snapshot of auth state; defaults mean no user, no authentication, nothing in progress.
 */
package com.jalvolia.minotia.userAuth

import androidx.annotation.Keep

@Keep
data class UserAuthState(
    val user: User? = null,
    val authentication: Authentication? = null,
    val fetchingUser: Boolean = false,
    val jweRefreshFlag: Boolean = false
)
