package com.minotia.model

import androidx.annotation.Keep

/**
 * The payout table of a lineup of [numberOfPicks] picks: one or more series of rows (for example
 * the average and the actual payouts), each row the payout for a number of correct picks.
 */
@Keep
data class PayoutPackage(
    val numberOfPicks: Int = 0,
    val payoutSeries: List<PayoutSeries> = emptyList(),
    val estimateTypeId: Int? = null,
)
