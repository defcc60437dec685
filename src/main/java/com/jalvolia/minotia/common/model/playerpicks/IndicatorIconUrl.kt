/*
 * Holds four non-null icon URLs, one per state of an indicator.
 */
package com.jalvolia.minotia.common.model.playerpicks

import androidx.annotation.Keep

@Keep
data class IndicatorIconUrl(
    val primaryIconUrl: String,
    val secondaryIconUrl: String,
    val disabledIconUrl: String,
    val informationalIconUrl: String
)
