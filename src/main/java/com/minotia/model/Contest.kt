package com.minotia.model

import androidx.annotation.Keep

/**
 * A contest as the contests query returns it, keyed by contest id in [pickslip.ContestResponse].
 */
@Keep
data class Contest(
    val entryFee: Double = 0.0,
    val entries: Int = 0,
    val guarantee: Int = 0,
    val maxEntries: Int = 0,
    val currentEntries: Int = 0,
)
