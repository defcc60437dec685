/*
 * Immutable draft group record holding ids, the start-time window, state, leagues, game set, tags
 * and scoring settings. Every field has a default, so an omitted date becomes the moment the
 * object is built.
 */
package com.minotia.model

import androidx.annotation.Keep

/**
 * Keeps the class and its members from being removed or renamed by code shrinking.
 */
@Keep
data class DraftGroup(
    val draftGroupId: Int = 0,
    val sportId: Int = 0,
    val startTimeSuffix: String = "",
    val startTimeType: String = "",
    val minStartTime: java.util.Date = java.util.Date(),
    val maxStartTime: java.util.Date = java.util.Date(),
    val draftGroupState: String = "",
    val sortOrder: Int = 0,
    val leagues: List<League> = emptyList(),
    val gameTypeId: Int = 0,
    val gameSet: GameSet = GameSet(),
    val allTags: List<String> = emptyList(),
    val scoringStyleId: Int = 0,
    val lastDraftTimeUtc: java.util.Date = java.util.Date(),
    val contestsStartingTerm: String = "",
    val contestsStartingTermSuffix: String = "",
    val isPlayerPoolFinalized: Boolean = false
)
