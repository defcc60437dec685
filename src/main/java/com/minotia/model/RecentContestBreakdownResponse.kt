/*
 * Wraps recent contest entry details; the list defaults to empty.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
class RecentContestBreakdownResponse(
    val recentContestEntryDetails: List<RecentContestEntryDetails> = emptyList(),
)
