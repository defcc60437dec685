/*
 * Carries fill percentages and remaining entry fees keyed by pick count, empty by default, plus a
 * soft-cap percentage defaulting to 0.
 */
package com.jalvolia.minotia.common.model

import androidx.annotation.Keep
import java.math.BigDecimal

@Keep
data class RemainingPlayResponseV2(
    // <number-of-picks, value>
    val fillPercentageByNumberOfPicks: Map<Int, Float> = emptyMap(),
    val remainingEntryFeesByNumberOfPicks: Map<Int, BigDecimal> = emptyMap(),
    val softCapPercentage: Int = 0
)
