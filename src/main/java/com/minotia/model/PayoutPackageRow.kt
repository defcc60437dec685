package com.minotia.model

import androidx.annotation.Keep

/**
 * A row of a payout table: the payout for [numCorrect] correct picks (null when there is no value
 * to show), its range and maximum, and how the row is drawn.
 */
@Keep
data class PayoutPackageRow(
    val numCorrect: Int = 0,
    val payout: Double? = null,
    val payoutRange: PayoutRange = PayoutRange(),
    val maximumPayout: Double = 0.0,
    val currencyCode: String = "",
    val highlightedRow: PayoutPackageRowState = PayoutPackageRowState.NORMAL,
)
