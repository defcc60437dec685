package com.minotia.model

import androidx.annotation.Keep

/** One series of a payout table, shown under [title]; a collapsed series starts folded. */
@Keep
data class PayoutSeries(
    val payoutPackageRows: List<PayoutPackageRow> = emptyList(),
    val title: String? = null,
    val initiallyCollapsed: Boolean = false,
)
