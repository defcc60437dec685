/*
 * Wraps a map from integer draftable ids to LineupPlayerDetails; it is empty by default.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class DraftableIdToLineupPlayerDetailResponse (
    val draftableIdToLineupPlayerDetail: Map<Int, LineupPlayerDetails> = mapOf()
)
