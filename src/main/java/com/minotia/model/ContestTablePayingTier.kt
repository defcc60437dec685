/*
 * Describes one paying tier by its correct-pick count, with the entry share, the prize split, the
 * payout and three boolean flags.
 */
package com.minotia.model

import androidx.annotation.Keep

/**
 * Every parameter has a default, so the class also has a no-argument constructor.
 */
@Keep
data class ContestTablePayingTier(
    val correctPicks: Int = 0,
    val correctPicksFormattedString: String = "",
    val entriesPercentageAtThisTier: Double = 0.0,
    val prizeSplitForEnteredContests: Double = 0.0,
    val payout: Double = 0.0,
    val isUserInTier: Boolean = false,
    val isPayoutAboveAverage: Boolean = false,
    val hasBonusPayout: Boolean = false
)
