/*
 * PlayerStatPick joins a single stat line with a player's basic detail and the competition info
 * that matches that stat's competition. At construction it first resolves competitionInfo, then
 * copies basic and competition fields into fullPlayerDetail, while key is built lazily from the
 * same data. toLineupPlayerDetails hands the full detail, the stat line and the indicator on, with
 * the draftable id chosen from the selection status through getDraftableId. The companion
 * functions are standalone checks on statuses and stat lines.
 */
package com.minotia.model

import androidx.annotation.Keep
import com.minotia.model.playerpicks.PlayerPickStatIndicatorDetail
import com.jalvolia.minotia.common.util.orZero

/**
 * PlayerStatPick is a ui layer model that combines a player's details with a single stat line into one model.
 */
@Keep
data class PlayerStatPick(
    val simplePlayerDetail: SimplePlayerDetail = SimplePlayerDetail(),
    val playerStat: Stat = Stat(),
    val competitionInfoById: Map<Int, PlayerCompetitionInfo> = mapOf(),
    val missingCompetitionText: String = "",
    val playerGameAttributes: List<PlayerGameAttribute> = listOf(),
    val playerDraftAlerts: List<PlayerDraftAlert> = listOf(),
    val indicatorDetail: PlayerPickStatIndicatorDetail? = null
) {
    companion object {
        /**
         * An empty status list returns false, and so does a first status whose iconType is null,
         * since null is compared as the empty string.
         */
        fun isNotInStartingLineup(playerStatuses: List<PlayerStatus>): Boolean {
            // only the first player status is checked for the "not-in-starting-lineup" icon type
            val playerStatus = playerStatuses.firstOrNull() ?: return false
            return (playerStatus.iconType
                ?: "") == "not-in-starting-lineup"
        }

        /**
         * True only when the stat line is both disabled and swappable; either flag alone gives
         * false.
         */
        fun isDisabledAndSwappable(stat: Stat) =
            stat.isStatLineDisabled && stat.isStatLineSwappable
    }

    /**
     * Must stay declared above fullPlayerDetail, because properties initialize in order and
     * fullPlayerDetail reads it. A null competitionId is looked up as 0, and a missing entry falls
     * back to a default PlayerCompetitionInfo, so this is never null.
     */
    private val competitionInfo =
        competitionInfoById[playerStat.competitionId.orZero()] ?: PlayerCompetitionInfo()

    /**
     * PlayerPickKey is used to identify a PlayerStat with a unique combination of PlayerId, TeamId, StatId and MoreDraftableId
     * */
    val key: PlayerPickKey by lazy {
        // Computed on first access and then reused; the team id comes from the resolved
        // competition info, so an unmatched competition gives the default team's id.
        PlayerPickKey(
            playerDkId = simplePlayerDetail.playerDkId,
            teamId = competitionInfo.team.teamId,
            statId = playerStat.statCategory.statId,
            moreDraftableId = playerStat.moreDraftableId
        )
    }

    val fullPlayerDetail: PlayerDetail = PlayerDetail(
        playerDkId = simplePlayerDetail.playerDkId,
        firstName = simplePlayerDetail.firstName,
        lastName = simplePlayerDetail.lastName,
        displayName = simplePlayerDetail.displayName,
        shortName = simplePlayerDetail.shortName,
        positionName = simplePlayerDetail.positionName,
        playerImageUrls = simplePlayerDetail.playerImageUrls,
        darkPlayerImageUrls = simplePlayerDetail.darkPlayerImageUrls,
        team = competitionInfo.team,
        nextCompetition = competitionInfo.nextCompetition,
        jerseyNum = competitionInfo.jerseyNum,
        playerStatuses = competitionInfo.playerStatuses,
        playerAttributes = competitionInfo.playerAttributes,
        hasNonScoringStatus = competitionInfo.hasNonScoringStatus,
        nonScoringStatusType = competitionInfo.nonScoringStatusType,
        nonScoringStatusTypeDesc = competitionInfo.nonScoringStatusTypeDesc,
        hasInjuryStatus = competitionInfo.hasInjuryStatus,
        injuryTypeDesc = competitionInfo.injuryTypeDesc
    )

    val playerId get() = simplePlayerDetail.playerDkId
    val statId get() = playerStat.statCategory.statId
    val statName get() = playerStat.statCategory.name
    val moreDraftableId: Int get() = playerStat.moreDraftableId

    /**
     * Any status but MORE or LESS yields null, which toLineupPlayerDetails turns into zero.
     */
    fun getDraftableId(playerSelectionStatus: PlayerSelectionStatus): Int? {
        // For example, MORE_SELECTED returns moreDraftableId, while NOT_SELECTED and SELECTED both
        // return null.
        return when (playerSelectionStatus) {
            PlayerSelectionStatus.MORE_SELECTED -> playerStat.moreDraftableId
            PlayerSelectionStatus.LESS_SELECTED -> playerStat.lessDraftableId
            else -> null
        }
    }

    /**
     * Returns the corresponding [LineupPlayerDetails] object for the current PlayerStatPick.
     */
    fun toLineupPlayerDetails(playerSelectionStatus: PlayerSelectionStatus): LineupPlayerDetails {
        // The whole stat line travels along as draftableStatLine, and
        // playerPickStatIndicatorDetail stays null when no indicator was supplied.
        return LineupPlayerDetails(
            fullPlayerDetail = fullPlayerDetail,
            draftableId = getDraftableId(playerSelectionStatus).orZero(),
            draftableStatLine = playerStat,
            playerPickStatIndicatorDetail = indicatorDetail
        )
    }
}
