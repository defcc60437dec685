/*
 * Holds a contest's payout table: a list of paying tiers plus figures for non-winning entries,
 * each defaulting to empty or zero.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class ContestTableDetails(
    val contestTablePayoutTiers: List<ContestTablePayingTier> = emptyList(),
    val nonWinningCorrectPicksFormattedString: String = "",
    val nonWinningEntryPercentage: Double = 0.0,
    val totalPrizeSplitForEnteredContests: Double = 0.0
)
