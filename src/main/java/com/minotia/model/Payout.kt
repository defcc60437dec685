/*
 * Groups historical, live, actual and maximum payout amounts, a nested multiplier range, and the
 * percentages of entries locked, alive and historical.
 */
package com.minotia.model

import androidx.annotation.Keep

/**
 * Non-null defaults mean an instance built with no arguments holds all zeros and an all-zero
 * range.
 */
@Keep
data class Payout(
    val numberOfPicks: Int = 0,
    val historical: Double = 0.0,
    val estimateTypeId: Int = 0,
    val live: Double = 0.0,
    val actual: Double = 0.0,
    val payoutRange: PayoutRange = PayoutRange(),
    val maximum: Double = 0.0,
    val percentageEntriesLocked: Double = 0.0,
    val percentageEntriesAlive: Double = 0.0,
    val percentageEntriesHistorical: Double = 0.0
)
