/*
 * Holds one draft group's data as an immutable value: ids, state text, start-time bounds, leagues,
 * game set and tags, with a default for every field.
 */
package com.jalvolia.minotia.common.model

import androidx.annotation.Keep
import java.util.Date

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor, and each
 * Date field then holds its construction time.
 */
@Keep
data class DraftGroup(
        val draftGroupId: Int = 0,
        val sportId: Int = 0,
        val startTimeSuffix: String = "",
        val startTimeType: String = "",
        val minStartTime: Date = Date(),
        val maxStartTime: Date = Date(),
        val draftGroupState: String = "",
        val sortOrder: Int = 0,
        val leagues: List<League> = listOf(),
        val gameTypeId: Int = 0,
        val gameSet: GameSet = GameSet(),
        val allTags: List<String> = listOf(),
        val scoringStyleId: Int = 0,
        val lastDraftTimeUtc: Date = Date(),
        val contestsStartingTerm: String = "",
        val contestsStartingTermSuffix: String = "",
        val isPlayerPoolFinalized: Boolean = false)
