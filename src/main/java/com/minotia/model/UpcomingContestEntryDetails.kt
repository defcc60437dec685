/*
 * Describes one upcoming contest entry's limits, counts, prize total and entered amount; numbers
 * default to zero and currency to USD.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class UpcomingContestEntryDetails(
    val entryLimit: Int = 0,
    val totalPrizes: Double = 0.0,
    val totalEntries: Int = 0,
    val maxEntries: Int = 0,
    val contestKey: String = "",
    val amountEntered: Double = 0.0,
    val currencyCode: String = "USD"
)
