/*
 * Data holder for an optional explanation and optional corrective actions, both defaulting to
 * null.
 */
package com.jalvolia.minotia.permissions.api

import androidx.annotation.Keep

@Keep
data class RestrictionReason(
    val explanation: RestrictionExplanation? = null,
    val correctiveActions: List<CorrectiveAction>? = null
)
