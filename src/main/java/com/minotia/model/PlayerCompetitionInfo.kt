/*
 * Carries a player's team, next competition, jersey number, statuses and status flags, filled by
 * Gson from JSON.
 */
package com.minotia.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PlayerCompetitionInfo(
    val team: Team = Team(),
    val nextCompetition: Competition = Competition(),
    val jerseyNum: String = "",
    @SerializedName("statuses")
    val playerStatuses: List<PlayerStatus> = listOf(),
    val playerAttributes: List<PlayerAttribute>? = listOf(),
    val hasNonScoringStatus: Boolean = false,
    val nonScoringStatusType: String = "",
    val nonScoringStatusTypeDesc: String = "",
    val hasInjuryStatus: Boolean = false,
    val injuryTypeDesc: String = ""
)
