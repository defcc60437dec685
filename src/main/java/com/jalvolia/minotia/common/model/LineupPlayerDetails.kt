/*
 * Describes one player in a lineup: score card, in-game flags, full player detail, stat line, pick
 * status and an optional pick indicator.
 */
package com.jalvolia.minotia.common.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.jalvolia.minotia.common.model.playerpicks.PlayerPickStatIndicatorDetail

@Keep
data class LineupPlayerDetails(
    val draftableScoreCard: DraftableScoreCard = DraftableScoreCard(),
    val activeInGame: Boolean = false,
    val activeInGameIcon: String? = null,
    @SerializedName("playerDetail")
    val fullPlayerDetail: PlayerDetail = PlayerDetail(),
    val draftableId: Int = 0,
    val draftableStatLine: Stat = Stat(),
    val currentPickStatus: String = "",
    val playedInGame: Boolean = false,
    val playerPickStatIndicatorDetail: PlayerPickStatIndicatorDetail? = null
) {

    /**
     * Joins the player id, team id, bracketed stat category id and draftable id with colons, e.g.
     * 12:3:[7]:99.
     */
    fun generateKey(): String {
        return "${fullPlayerDetail.playerDkId}:${fullPlayerDetail.team.teamId}:[${draftableStatLine.statCategory.statId}]:${draftableId}"
    }

    companion object {
        const val GAME_NONSCORING_STATUS_TYPE = "Game"
    }
}
