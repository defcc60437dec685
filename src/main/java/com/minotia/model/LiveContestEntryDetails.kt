/*
 * Holds a contest key with its entry count and amount entered, in a currency that defaults to USD.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class LiveContestEntryDetails(
        val entryCount: Int = 0,
        val contestKey: String = "",
        val amountEntered: Double = 0.0,
        val currencyCode : String = "USD"
)
