/*
 * Header and detail text explaining a restriction, both optional.
 */
package com.jalvolia.minotia.permissions.api

import androidx.annotation.Keep

@Keep
data class RestrictionExplanation(
    val header: String? = null,
    val details: String? = null
)
