/*
 * Groups payout tiers under a pick-set size; estimateTypeId has no default, so every caller must
 * pass it.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class ApiPayoutPackage(
    val pickSetSize: Int = 0,
    val payoutTiers: List<ApiPayoutTier> = emptyList(),
    val estimateTypeId: Int?
)
