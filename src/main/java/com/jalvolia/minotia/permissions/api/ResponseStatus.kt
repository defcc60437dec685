/*
 * Response status: error code, message, stack trace, itemized errors and string metadata, all
 * nullable.
 */
package com.jalvolia.minotia.permissions.api

import androidx.annotation.Keep

@Keep
data class ResponseStatus(
    val errorCode: String?,
    val message: String?,
    val stackTrace: String?,
    val errors: List<Error>?,
    val meta: Map<String, String>?
)
