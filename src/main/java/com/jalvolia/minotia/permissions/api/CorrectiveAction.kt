/*
 * Pairs a corrective action code with a sort order that defaults to zero.
 */
package com.jalvolia.minotia.permissions.api

import androidx.annotation.Keep

@Keep
data class CorrectiveAction(
    val correctiveActionCode: String,
    val order: Int = 0
)
