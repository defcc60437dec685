/*
 * Identifies a cookie by name and domain; a null domain forms its own distinct key.
 */
package com.jalvolia.minotia.cookies

import androidx.annotation.Keep

@Keep
data class DkCookieKey(
    val name: String,
    val domain: String?
)
