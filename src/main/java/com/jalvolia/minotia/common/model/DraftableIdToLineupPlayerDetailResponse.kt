/*
 * Response model mapping each draftable id to nullable lineup player details.
 */
package com.jalvolia.minotia.common.model

import androidx.annotation.Keep

@Keep
data class DraftableIdToLineupPlayerDetailResponse(
    val draftableIdToLineupPlayerDetail: Map<Int, LineupPlayerDetails?> = emptyMap()
)
