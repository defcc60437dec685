/*
 * Describes an error with nullable fields that have no defaults, so every field must be passed,
 * even as null.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class Error (
    val errorCode: String?,
    val fieldName: String?,
    val message: String?,
    val meta: Map<String, String>?
)
