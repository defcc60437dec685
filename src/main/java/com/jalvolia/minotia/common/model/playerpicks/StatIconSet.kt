/*
 * Pairs an optional base URL with optional more and less icon sets; every field defaults to null.
 */
package com.jalvolia.minotia.common.model.playerpicks

import androidx.annotation.Keep

@Keep
data class StatIconSet (
    val baseUrl: String? = null,
    val moreIcons: IndicatorIcons? = null,
    val lessIcons: IndicatorIcons? = null
)
