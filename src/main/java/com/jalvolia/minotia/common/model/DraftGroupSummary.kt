/*
 * Carries a shorter draft group record: ids, competition count, earliest start time and the user's
 * lineup requirements.
 */
package com.jalvolia.minotia.common.model

import androidx.annotation.Keep
import java.util.Date

/**
 * Unlike in DraftGroup, the term suffix here defaults to null rather than an empty string, so
 * readers must handle null.
 */
@Keep
data class DraftGroupSummary(
        val draftGroupId: Int = 0,
        val sportId: Int = 0,
        val competitionCount: Int = 0,
        val minStartTime: Date = Date(),
        val startTimeSuffix: String = "",
        val userLineupRequirements: UserLineupRequirements = UserLineupRequirements(),
        val contestsStartingTerm: String = "",
        val contestsStartingTermSuffix: String? = null)
