package com.jalvolia.minotia.common.model

import androidx.annotation.Keep
import com.jalvolia.minotia.common.model.playerpicks.PlayerPickStatIndicatorDetail
import utils.NullableIntConversions

@Keep
data class PlayerStatPick(
    val simplePlayerDetail: SimplePlayerDetail = SimplePlayerDetail(),
    val playerStat: Stat = Stat(),
    val competitionInfoById: Map<Int, PlayerCompetitionInfo> = emptyMap(),
    val missingCompetitionText: String = "",
    val playerGameAttributes: List<PlayerGameAttribute> = emptyList(),
    val playerDraftAlerts: List<PlayerDraftAlert> = emptyList(),
    val indicatorDetail: PlayerPickStatIndicatorDetail? = null
) {

    // Falls back to an empty info when the stat's competition is not in the map
    private val competitionInfo: PlayerCompetitionInfo =
        (competitionInfoById[playerStat.competitionId] ?: PlayerCompetitionInfo())

    /**
     * Merges the player's own fields with the fields of the stat's competition; when that
     * competition is missing, the team and status fields come from an empty info.
     */
    val fullPlayerDetail: PlayerDetail = PlayerDetail(
        simplePlayerDetail.playerDkId,
        simplePlayerDetail.firstName,
        simplePlayerDetail.lastName,
        simplePlayerDetail.displayName,
        simplePlayerDetail.shortName,
        simplePlayerDetail.positionName,
        simplePlayerDetail.playerImageUrls,
        simplePlayerDetail.darkPlayerImageUrls,
        competitionInfo.team,
        competitionInfo.nextCompetition,
        competitionInfo.jerseyNum,
        competitionInfo.playerStatuses,
        competitionInfo.playerAttributes,
        competitionInfo.hasNonScoringStatus,
        competitionInfo.nonScoringStatusType,
        competitionInfo.nonScoringStatusTypeDesc,
        competitionInfo.hasInjuryStatus,
        competitionInfo.injuryTypeDesc
    )

    /**
     * Lazy, so the key is built on first use from the team of the stat's competition, not from any
     * other competition in the map.
     */
    val key: PlayerPickKey by lazy {
        PlayerPickKey(simplePlayerDetail.playerDkId, competitionInfo.team.teamId, playerStat.statCategory.statId,
            playerStat.moreDraftableId)
    }

    val moreDraftableId: Int
        get() = playerStat.moreDraftableId

    val playerId: Int
        get() = simplePlayerDetail.playerDkId

    val statId: Int
        get() = playerStat.statCategory.statId

    val statName: String
        get() = playerStat.statCategory.name

    /**
     * Only a more or less selection maps to a draftable id; any other status gives null.
     */
    fun getDraftableId(playerSelectionStatus: PlayerSelectionStatus): Int? {
        return when(playerSelectionStatus) {
            PlayerSelectionStatus.MORE_SELECTED -> playerStat.moreDraftableId
            PlayerSelectionStatus.LESS_SELECTED -> playerStat.lessDraftableId
            else -> null
        }
    }

    /**
     * Null from an unselected status goes through toDraftableId rather than straight into the
     * details.
     */
    fun toLineupPlayerDetails(playerSelectionStatus: PlayerSelectionStatus): LineupPlayerDetails {
        val draftableId: Int? = getDraftableId(playerSelectionStatus)
        return LineupPlayerDetails(
            fullPlayerDetail = fullPlayerDetail,
            draftableId = NullableIntConversions.toDraftableId(draftableId),
            draftableStatLine = playerStat,
            playerPickStatIndicatorDetail = indicatorDetail
        )
    }

    companion object
}
