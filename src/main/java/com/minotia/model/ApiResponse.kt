/*
 * Wraps an optional response status, which stays null when none is supplied.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class ApiResponse(
    val responseStatus: ResponseStatus? = null,
)
