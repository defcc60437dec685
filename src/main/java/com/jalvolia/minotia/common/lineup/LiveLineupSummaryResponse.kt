package com.jalvolia.minotia.common.lineup

import androidx.annotation.Keep

/**
 * Response model for the live lineup summary API.
 */
@Keep
data class LiveLineupSummaryResponse(
    val hasLiveLineups: Boolean = false,
    val hasWinnings: Boolean = false,
    val liveLineupsCount: Int = 0,
)
