/*
 * Holds low, average and high payout multipliers, each defaulting to 0.0.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class PayoutRange(
    val lowPayoutMultiplier: Double = 0.0,
    val averagePayoutMultiplier: Double = 0.0,
    val highPayoutMultiplier: Double = 0.0
)
