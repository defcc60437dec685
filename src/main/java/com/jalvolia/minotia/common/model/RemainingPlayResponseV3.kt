/*
 * Groups remaining-play entries per contest type with one soft-cap percentage.
 */
package com.jalvolia.minotia.common.model

import androidx.annotation.Keep

@Keep
data class RemainingPlayResponseV3(
    val remainingPlayForContestTypes: List<RemainingPlay> = emptyList(),
    val softCapPercentage: Int = 0
)
