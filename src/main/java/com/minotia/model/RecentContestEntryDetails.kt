/*
 * One contest's key, entry count and payout; currency defaults to USD.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class RecentContestEntryDetails(
    val contestKey: String = "",
    val entryCount: Int = 0,
    val payoutAmount: Double = 0.0,
    val currencyCode: String = "USD",
)
