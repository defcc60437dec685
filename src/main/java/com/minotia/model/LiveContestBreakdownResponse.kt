/*
 * Wraps the live contest entry details, defaulting to an empty list.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class LiveContestBreakdownResponse(
    val liveContestEntryDetails: List<LiveContestEntryDetails> = emptyList()
)
