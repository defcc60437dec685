/*
 * Both maps are keyed by number of picks; fees use BigDecimal, fill uses Float.
 */
package com.minotia.model

import androidx.annotation.Keep
import java.math.BigDecimal

@Keep
data class RemainingPlayResponseV2(
    val fillPercentageByNumberOfPicks: Map<Int, Float> = emptyMap(),
    val remainingEntryFeesByNumberOfPicks: Map<Int, BigDecimal> = emptyMap(),
    val softCapPercentage: Int = 0
)
