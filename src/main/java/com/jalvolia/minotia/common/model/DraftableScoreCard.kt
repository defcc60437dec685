/*
 * Holds one draftable's score, its stats keyed by Int, and the time remaining as a unit and a
 * value.
 */
package com.jalvolia.minotia.common.model

import androidx.annotation.Keep
import java.util.Date

@Keep
data class DraftableScoreCard(
    val draftableId: Int = 0,
    val score: Double = 0.0,
    val stats: Map<Int, DraftableStat?> = emptyMap(),
    val statsDescription: String = "",
    val timeRemainingUnit: String = "",
    val timeRemainingValue: Double = 0.0,
    val lastUpdated: Date = Date(),
)
