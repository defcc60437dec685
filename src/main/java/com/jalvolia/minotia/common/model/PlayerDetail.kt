/*
 * Describes one player as read from JSON by Gson: names, light and dark image URLs, team, next
 * competition, statuses and injury or non-scoring flags, with every property defaulted so absent
 * keys keep those values.
 */
package com.jalvolia.minotia.common.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops the code shrinker from renaming fields that Gson matches by name.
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
  val playerStatuses: List<PlayerStatus> = listOf(),
  val playerAttributes: List<PlayerAttribute>? = listOf(),
  val hasNonScoringStatus: Boolean = false,
  val nonScoringStatusType: String = "",
  val nonScoringStatusTypeDesc: String = "",
  val hasInjuryStatus: Boolean = false,
  val injuryTypeDesc: String = ""
)
