package com.jalvolia.minotia.common.model.pusher

import androidx.annotation.Keep

/**
 * One side of an active market (for example More or Less) that a user can pick, with its payout
 * multiplier. The formatted texts, when present, are shown instead of formatting the numbers.
 */
@Keep
data class ActiveSelection(
    val pickableMarketSelectionId: Int = 0,
    val statLinePropositionId: Int = 0,
    val standingsMultiplier: Double = 0.0,
    val formattedStandingsMultiplier: String? = null,
    val originalStandingsMultiplier: Double? = null,
    val formattedOriginalStandingsMultiplier: String? = null,
    val standingsMultiplierValueChangeId: String? = null,
    val showMultiplier: Boolean = false,
    val showLightningIcon: Boolean = false,
    val isPromotionalBoostedMultiplier: Boolean = false,
    val selectionStatusTypeId: Int = 0,
)
