/*
 * Four icon URL strings, one per state: primary, secondary, disabled, informational.
 */
package com.minotia.model.playerpicks

import androidx.annotation.Keep

@Keep
data class IndicatorIconUrl(
    val primaryIconUrl: String,
    val secondaryIconUrl: String,
    val disabledIconUrl: String,
    val informationalIconUrl: String,
)
