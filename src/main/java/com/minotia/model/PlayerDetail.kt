package com.minotia.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * PlayerDetail is the model a player may have on their detail page
 *
 * [playerDkId] player's id
 * [firstName] player's first name
 * [lastName] player's last name
 * [displayName] player's display name
 * [shortName] player's short name
 * [positionName] player's position
 * [playerImageUrls] image urls for the default mode
 * [darkPlayerImageUrls] image urls for dark mode
 * [team] players team
 * [nextCompetition] next competition for this player
 * [jerseyNum] player jersey number
 * [playerStatuses] player statuses
 * [playerAttributes] any extra attributes a player might have in their model
 * [hasNonScoringStatus] boolean for non-scoring status flag
 * [nonScoringStatusType] string non-scoring status type
 * [nonScoringStatusTypeDesc] string non-scoring status type description
 * [hasInjuryStatus] boolean for injury status
 * [injuryTypeDesc] string injury status description
 */
@Keep
data class PlayerDetail(
    val playerDkId: Int = 0,
    val firstName: String = "",
    val lastName: String = "",
    val displayName: String = "",
    val shortName: String = "",
    val positionName: String? = null,
    val playerImageUrls: ImageUrls = ImageUrls(),
    val darkPlayerImageUrls: ImageUrls = ImageUrls(),
    val team: Team = Team(),
    val nextCompetition: Competition = Competition(),
    val jerseyNum: String? = null,
    @SerializedName("statuses")
    val playerStatuses: List<PlayerStatus> = emptyList(),
    val playerAttributes: List<PlayerAttribute>? = emptyList(),
    val hasNonScoringStatus: Boolean = false,
    val nonScoringStatusType: String = "",
    val nonScoringStatusTypeDesc: String = "",
    val hasInjuryStatus: Boolean = false,
    val injuryTypeDesc: String = ""
)
