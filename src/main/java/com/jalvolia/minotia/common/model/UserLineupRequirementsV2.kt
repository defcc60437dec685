package com.jalvolia.minotia.common.model

import androidx.annotation.Keep

/**
 * The rules a lineup of a pick group must meet; null means no rule. The minimum picks are keyed by
 * stat line proposition id (for example at least two More picks).
 */
@Keep
data class UserLineupRequirementsV2(
    val minimumDistinctTeamCount: Int? = null,
    val maximumPicksPerDkIdCount: Int? = null,
    val minimumPicksByStatLinePropositionId: Map<Int, Int> = emptyMap(),
)
