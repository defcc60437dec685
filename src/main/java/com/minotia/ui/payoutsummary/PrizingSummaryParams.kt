/*
 * Holds the rows a payout summary draws for a lineup and derives its current tier and whether to
 * show the paid amount. TierScoreComparator orders source tiers by descending eligible score. The
 * row and label classes expose their constructor values again under shorter property names.
 */
package com.minotia.ui.payoutsummary

import com.jalvolia.minotia.common.model.lineup.WinningsType
import com.minotia.ui.lineupcell.PrizingSummaryTier

/**
 * A lineup's prizing summary as the payout summary shows it: its prize tiers, best first, the
 * lineup's number of picks and entries, and what it won.
 */
data class PrizingSummaryParams(
    val allPrizingSummaries: List<PrizingTierRow>,
    val picks: Int,
    val entryCount: Int,
    val winningsType: WinningsType,
    val payoutAmount: Double,
    val isPayoutAvailable: Boolean,
) {
    /**
     * Returns the list as given, with no sorting or filtering, so any best-first order must
     * already hold in allPrizingSummaries.
     */
    val tiers: List<PrizingTierRow> get() = allPrizingSummaries

    /** Once paid out, the tier of a lineup with every pick right (its eligible score is [picks]). */
    val currentTierRank: Int? get() = if (isPayoutAvailable) tiers.firstOrNull { it.rank == picks }?.rank else null

    /** The paid amount shows beside the current tier once there is one. */
    val showNewMultiplier: Boolean get() = payoutAmount > 0
}

/** One prize tier: the correct picks it needs ([rank]), its guaranteed multiplier and its label. */
data class PrizingTierRow(
    val lineupEligibleScore: Int,
    val guaranteedMultiplier: Double,
    val formattedGuaranteedMultiplier: String?,
    val label: PrizingTierLabel,
) {
    val rank: Int get() = lineupEligibleScore
    val multiplier: Double get() = guaranteedMultiplier
    val multiplierText: String? get() = formattedGuaranteedMultiplier
    val updatedLabel: PrizingTierLabel get() = label
}

/** What a tier pays the lineup: [prizeAmount], shown as [prizeText]. */
data class PrizingTierLabel(val prizeAmount: Double, val prizeText: String?) {
    val value: Double get() = prizeAmount
    val valueText: String? get() = prizeText
}

/** Orders prize tiers best first: the most correct picks needed first. */
class TierScoreComparator : Comparator<PrizingSummaryTier> {
    /**
     * The arguments are swapped to sort in descending order. For example, scores 6 and 5 compare
     * as 5.compareTo(6), which is negative, so the 6 tier comes first.
     */
    override fun compare(a: PrizingSummaryTier, b: PrizingSummaryTier): Int = b.lineupEligibleScore.compareTo(a.lineupEligibleScore)
}
