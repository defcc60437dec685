/*
 * Holds one user's lineup as a single record: payouts, pick counts, ownership percentages and
 * contest table details, plus the LineupInfo fields it overrides. A derived property turns the
 * player picks into a status map ordered by each status's sort order, and isWinner reads only the
 * current payout amount.
 */
package com.minotia.model.lineup

import androidx.annotation.Keep
import com.minotia.model.ContestTableDetails
import com.minotia.model.LineupPlayerDetails
import com.minotia.model.Payout
import com.minotia.model.PlayerPickKey
import com.minotia.model.StatStatus
import com.minotia.model.lineup.LineupInfo
import java.util.Date

/**
 * POJO representing a complete User lineup (contest info and picks info)
 * */
@Keep
data class RecentUserLineup (
    val payouts: List<Payout> = emptyList(),
    val currentPayoutAmountType: String = "",
    val currentPayoutAmount: Double = 0.0,
    val picksCorrect: Int = 0,
    val eligiblePicksCorrect: Int = 0,
    val bonusPayoutAmount: Double = 0.0,
    val draftableOwnershipPercentageByDraftableId: Map<Int, Double> = emptyMap(), //[draftable id = percentage owned]
    val liveAndRecentContestTableDetails: ContestTableDetails = ContestTableDetails(),
    override val lineupPlayerDetails: List<LineupPlayerDetails> = emptyList(),
    override val userLineupKey: String = "",
    override val contestGroupId: Int = 0,
    override val draftGroupId: Int = 0,
    override val startTimeUTC: Date = Date(),
    override val sportLeagueKey: String = "",
    override val totalEntryAmount: Double = 0.0
) : LineupInfo {

    /**
     * Recomputed on every access, so each read rebuilds and re-sorts the map from
     * lineupPlayerDetails.
     */
    val lineupPlayerDetailStatusMap : Map<PlayerPickKey, StatStatus>
        get() {
            val statusMap = mutableMapOf<PlayerPickKey, StatStatus>()
            lineupPlayerDetails.map { playerDetails ->
                val playerKey = PlayerPickKey(
                    playerDkId = playerDetails.fullPlayerDetail.playerDkId,
                    teamId = playerDetails.fullPlayerDetail.team.teamId,
                    statId = playerDetails.draftableStatLine.statCategory.statId,
                    moreDraftableId = playerDetails.draftableStatLine.moreDraftableId
                )
                // Picks sharing all four key values collapse into one entry, and the later pick's
                // status replaces the earlier one.
                statusMap[playerKey] = StatStatus.findByTag(playerDetails.currentPickStatus)
            }

            // sortedBy is stable and toMap keeps insertion order, so statuses with sort orders 2,
            // 1, 2 come out as the second pick, then the first, then the third.
            return statusMap.toList().sortedBy { it.second.sortOrder }.toMap()
        }

    /**
     * Function to determine if the lineup is a winner or not.
     * @return true if the current payout is greater than 0 false otherwise
     */
    fun isWinner() = currentPayoutAmount > 0.0
}
