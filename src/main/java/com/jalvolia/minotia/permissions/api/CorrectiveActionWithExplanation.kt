/*
 * Corrective action code and sort order, paired with an optional explanation text.
 */
package com.jalvolia.minotia.permissions.api

import androidx.annotation.Keep

@Keep
data class CorrectiveActionWithExplanation(
    val correctiveActionCode: String,
    val order: Int = 0,
    val explanation: String?
)
