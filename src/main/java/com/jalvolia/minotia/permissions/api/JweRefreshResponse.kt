/*
 * Response body carrying a refreshed JWE string, which is null when absent.
 */
package com.jalvolia.minotia.permissions.api

import androidx.annotation.Keep

@Keep
data class JweRefreshResponse(
    val refreshedJwe: String? = null
)
