/*
 * Describes one player entry in a lineup: the full player detail, the stat line being picked, this
 * entry's draftable id and its pick status. Keys and the less/more selection are derived by
 * comparing draftableId with the stat line's own draftable ids. mapToPlayerStatPick turns the
 * entry into a PlayerStatPick by splitting the player detail into a slim player record plus
 * per-competition info. The JSON field playerDetail is read into fullPlayerDetail.
 */
package com.minotia.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.minotia.model.playerpicks.PlayerPickStatIndicatorDetail
import com.minotia.model.playerpicks.StatIndicatorDetail

@Keep
data class LineupPlayerDetails(
    val draftableScoreCard: DraftableScoreCard = DraftableScoreCard(),

    val activeInGame: Boolean = false,
    val activeInGameIcon: String? = null,
    @SerializedName("playerDetail")
    val fullPlayerDetail: PlayerDetail = PlayerDetail(),
    val draftableId : Int = 0,
    val draftableStatLine: Stat = Stat(),
    val currentPickStatus: String = "",

    val playedInGame: Boolean = false,
    val playerPickStatIndicatorDetail: PlayerPickStatIndicatorDetail? = null
) {

    /**
     * Joins player id, team id, bracketed stat id and draftable id with colons, e.g. 12:3:[7]:99,
     * so entries differing only by draftable id get distinct keys.
     */
    fun generateKey(): String = "${fullPlayerDetail.playerDkId}:${fullPlayerDetail.team.teamId}:[${draftableStatLine.statCategory.statId}]:${draftableId}"
    /**
     * Unlike generateKey, this uses the stat line's moreDraftableId instead of this entry's
     * draftableId, so the less and more entries on one stat share a key.
     */
    fun getPickKey() = PlayerPickKey(fullPlayerDetail.playerDkId, fullPlayerDetail.team.teamId, draftableStatLine.statCategory.statId, draftableStatLine.moreDraftableId)

    /**
     * Less is tested first, so if both stat-line ids equal draftableId the result is
     * LESS_SELECTED; matching neither gives NOT_SELECTED.
     */
    fun getSelectionStatus() : PlayerSelectionStatus = when {
        draftableStatLine.lessDraftableId == draftableId -> PlayerSelectionStatus.LESS_SELECTED
        draftableStatLine.moreDraftableId == draftableId -> PlayerSelectionStatus.MORE_SELECTED
        else -> PlayerSelectionStatus.NOT_SELECTED
    }


    /**
     * Null position name and jersey number become empty strings in the built pick.
     */
    fun mapToPlayerStatPick(statIndicatorDetail: StatIndicatorDetail? = null): PlayerStatPick {
        val simplePlayerDetail = SimplePlayerDetail(
                playerDkId = fullPlayerDetail.playerDkId,
                firstName = fullPlayerDetail.firstName,
                lastName = fullPlayerDetail.lastName,
                displayName = fullPlayerDetail.displayName,
                shortName = fullPlayerDetail.shortName,
                positionName = fullPlayerDetail.positionName.orEmpty(),
                playerImageUrls = fullPlayerDetail.playerImageUrls,
                darkPlayerImageUrls = fullPlayerDetail.darkPlayerImageUrls
        )

        // The map has exactly one entry, keyed by the next competition's id.
        val playerCompetitionInfo = mapOf(fullPlayerDetail.nextCompetition.competitionId to PlayerCompetitionInfo(
                team = fullPlayerDetail.team,
                nextCompetition = fullPlayerDetail.nextCompetition,
                jerseyNum = fullPlayerDetail.jerseyNum.orEmpty(),
                playerStatuses = fullPlayerDetail.playerStatuses,
                playerAttributes = fullPlayerDetail.playerAttributes,
                hasNonScoringStatus = fullPlayerDetail.hasNonScoringStatus,
                nonScoringStatusType = fullPlayerDetail.nonScoringStatusType,
                nonScoringStatusTypeDesc = fullPlayerDetail.nonScoringStatusTypeDesc,
                hasInjuryStatus = fullPlayerDetail.hasInjuryStatus,
                injuryTypeDesc = fullPlayerDetail.injuryTypeDesc))

        // falls back to an indicator built from the given stat indicator detail
        val playerPickStatIndicatorDetail = this.playerPickStatIndicatorDetail ?: PlayerPickStatIndicatorDetail.fromStatIndicator(statIndicatorDetail, draftableStatLine.statCategory.statId)
        return PlayerStatPick(simplePlayerDetail, draftableStatLine, playerCompetitionInfo, indicatorDetail = playerPickStatIndicatorDetail)
    }


    /**
     * True only when the competition state is exactly ScoresOfficial and the player did not play;
     * any other state never shows the icon.
     */
    fun showDnpIcon(): Boolean = fullPlayerDetail.nextCompetition.competitionState == "ScoresOfficial" && !playedInGame

    companion object {
        const val INJURED_NONSCORING_STATUS_TYPE = "Injury"
        const val GAME_NONSCORING_STATUS_TYPE = "Game"
    }
}
