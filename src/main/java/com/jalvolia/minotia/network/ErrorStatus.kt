/*
 * Gives error details that other responses embed. Code and message may each be null.
 */
package com.jalvolia.minotia.network

import androidx.annotation.Keep

@Keep
data class ErrorStatus(
    val code: String?,
    val developerMessage: String?
)
