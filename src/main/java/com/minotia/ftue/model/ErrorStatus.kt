/*
 * Pairs a nullable error code with a nullable developer message.
 */
package com.minotia.ftue.model

import androidx.annotation.Keep

@Keep
data class ErrorStatus(
    val code: String?,
    val developerMessage: String?
)
