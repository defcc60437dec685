/*
 * One error entry: an optional code, the affected field name, a message and string metadata.
 */
package com.jalvolia.minotia.permissions.api

import androidx.annotation.Keep

@Keep
data class Error(
    val errorCode: String?,
    val fieldName: String?,
    val message: String?,
    val meta: Map<String, String>?
)
