/*
 * Describes one contest type's fill percentage and remaining entry fees, both keyed by number of
 * picks.
 */
package com.jalvolia.minotia.common.model

import androidx.annotation.Keep
import java.math.BigDecimal

@Keep
data class RemainingPlay(
    val contestTypeId: Int = 0,
    val contestType: String = "",
    val fillPercentageByNumberOfPicks: Map<Int, Float> = emptyMap(),
    val remainingEntryFeesByNumberOfPicks: Map<Int, BigDecimal> = emptyMap()
)
