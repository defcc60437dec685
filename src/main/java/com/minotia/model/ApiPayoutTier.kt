/*
 * Describes one payout tier keyed by picks correct; each field has a default, so omitted values
 * become zero, empty text or PayoutRange().
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class ApiPayoutTier(
    val numberOfPicksCorrect: Int = 0,
    val amount: Double = 0.0,
    val currencyCode: String = "",
    val payoutRange: PayoutRange = PayoutRange(),
    val maximum: Double = 0.0
)
