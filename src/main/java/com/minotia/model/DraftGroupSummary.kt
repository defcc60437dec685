/*
 * Lighter draft group record that adds a competition count and lineup requirements. Unlike in
 * DraftGroup, contestsStartingTermSuffix may be null and defaults to null.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class DraftGroupSummary(
    val draftGroupId: Int = 0,
    val sportId: Int = 0,
    val competitionCount: Int = 0,
    val minStartTime: java.util.Date = java.util.Date(),
    val startTimeSuffix: String = "",
    val userLineupRequirements: UserLineupRequirements = UserLineupRequirements(),
    val contestsStartingTerm: String = "",
    val contestsStartingTermSuffix: String? = null
)
