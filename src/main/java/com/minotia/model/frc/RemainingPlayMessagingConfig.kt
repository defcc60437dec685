package com.minotia.model.frc

import androidx.annotation.Keep

/**
 * Remaining plays configuration
 */
@Keep
data class RemainingPlayMessagingConfig(
    val contestFillThreshold: Int = 0,
    val belowThresholdMessage: String = "",
    val aboveThresholdMessage: String = "",
    val zeroFillRateMessage: String = "",
    val maxedContestEntriesMessage: String = "",
    val maxedEntryFeesMessage: String = "",
    val maxedAllPickLevels: String = "",
)
