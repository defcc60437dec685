/*
 * Groups a player's team, next competition, jersey number, statuses, attributes and non-scoring or
 * injury details for Gson mapping.
 */
package com.jalvolia.minotia.common.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * JSON key "statuses" fills playerStatuses; playerAttributes alone may be null.
 */
@Keep
data class PlayerCompetitionInfo(
    val team: Team = Team(),
    val nextCompetition: Competition = Competition(),
    val jerseyNum: String = "",
    @SerializedName("statuses") val playerStatuses: List<PlayerStatus> = listOf(),
    val playerAttributes: List<PlayerAttribute>? = listOf(),
    val hasNonScoringStatus: Boolean = false,
    val nonScoringStatusType: String = "",
    val nonScoringStatusTypeDesc: String = "",
    val hasInjuryStatus: Boolean = false,
    val injuryTypeDesc: String = "")
