package com.jalvolia.minotia.common.model.frc

import androidx.annotation.Keep

/**
 * Remote settings of early payouts: whether they are on, and the texts of the payout tracker and
 * of the prizing tags by key (e.g. "tooltip", "multiplierPayoutPendingInfo").
 */
@Keep
data class EarlyPayoutConfig(
    val isEarlyPayoutEnabled: Boolean = false,
    val payoutTracker: Map<String, Any?> = emptyMap(),
    val prizingTags: Map<String, String> = emptyMap(),
)
