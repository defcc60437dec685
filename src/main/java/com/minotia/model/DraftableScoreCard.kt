/*
 * Holds one draftable's score and its stats keyed by integer; when lastUpdated is not supplied, it
 * takes the time the object was built.
 */
package com.minotia.model

import androidx.annotation.Keep
import java.util.Date

@Keep
data class DraftableScoreCard(
    val draftableId: Int = 0,
    val score: Double = 0.0,
    val stats: Map<Int, DraftableStat> = mapOf(),
    val statsDescription: String = "",
    val timeRemainingUnit: String = "",
    val timeRemainingValue: Double = 0.0,
    val lastUpdated: Date = Date()
)
