/*
 * Carries upcoming contest entry details plus a withdraw flag defaulting to true and an optional
 * message for when withdrawal is not allowed.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class UpcomingContestBreakdownResponse(
    val upcomingContestEntryDetails: List<UpcomingContestEntryDetails> = emptyList(),
    val isEligibleForWithdraw: Boolean = true,
    val notEligibleForWithdrawMessage: String? = null
)
