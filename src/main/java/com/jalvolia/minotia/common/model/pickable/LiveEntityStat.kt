package com.jalvolia.minotia.common.model.pickable

import androidx.annotation.Keep

/**
 * An entity's stat so far in a live competition; the formatted text, when present, is shown
 * instead of the number.
 */
@Keep
data class LiveEntityStat(
    val statValue: Double? = null,
    val formattedStatValue: String? = null,
)
