/*
 * Error code, message, stack trace, errors and metadata; all nullable, without defaults.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class ResponseStatus(
    val errorCode: String?,
    val message: String?,
    val stackTrace: String?,
    val errors: List<Error?>?,
    val meta: Map<String?, String?>?,
)
