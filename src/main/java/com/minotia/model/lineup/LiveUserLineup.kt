/*
 * Holds one user's lineup in a live or recent contest: payouts, pick counts, pending flags,
 * ownership percentages and shared lineup fields required by LineupInfo. Every constructor
 * parameter has a default, and lineupPlayerDetailStatusMap derives an ordered pick-to-status map
 * from lineupPlayerDetails.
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
 * Keep stops code shrinking from removing or renaming this class; all-default parameters also give
 * it a no-argument constructor on the JVM.
 */
@Keep
data class LiveUserLineup(val payouts: List<Payout> = emptyList(),
                          val currentPayoutAmountType: String = "",
                          val currentPayoutAmount: Double = 0.0,
                          val picksCorrect: Int = 0,
                          val eligiblePicksCorrect: Int = 0,
                          val isEditable: Boolean = false,
                          val endTimeUTC: Date = Date(),
                          val isPrizingPending: Boolean = false,
                          val isPayoutPending: Boolean = false,
                          val bonusPayoutAmount: Double = 0.0,
                          val draftableOwnershipPercentageByDraftableId: Map<Int, Double> = emptyMap(),
    val minimumPlayRequirementLink: String = "",
    val minimumPlayRequirementLinkTitle: String = "",
    val liveAndRecentContestTableDetails: ContestTableDetails = ContestTableDetails(),
    override val lineupPlayerDetails: List<LineupPlayerDetails> = emptyList(),
    override val userLineupKey: String = "",
    override val contestGroupId: Int = 0,
    override val draftGroupId: Int = 0,
    override val startTimeUTC: Date = Date(),
    override val sportLeagueKey: String = "",
    override val totalEntryAmount: Double = 0.0): LineupInfo {

    /**
     * Recomputed on every read, never cached, so repeated reads rebuild the map from
     * lineupPlayerDetails each time.
     */
    val lineupPlayerDetailStatusMap: Map<PlayerPickKey, StatStatus>
        get() {
            val map = mutableMapOf<PlayerPickKey, StatStatus>()
            // A detail whose key equals an earlier one overwrites that earlier status instead of
            // adding an entry.
            lineupPlayerDetails.forEach { lineupPlayerDetail ->
                val key = PlayerPickKey(
                    lineupPlayerDetail.fullPlayerDetail.playerDkId,
                    lineupPlayerDetail.fullPlayerDetail.team.teamId,
                    lineupPlayerDetail.draftableStatLine.statCategory.statId,
                    lineupPlayerDetail.draftableStatLine.moreDraftableId
                )
                // The status comes from the detail's tag string through findByTag, not from stored
                // enum values.
                val value = StatStatus.findByTag(lineupPlayerDetail.currentPickStatus)
                map[key] = value
            }

            // entries ordered by the sort order of their pick status
            return map.toList().sortedBy { it.second.sortOrder }.toMap()

        }

    companion object {
        const val LIVE_PAYOUT_TYPE = "Live"
        const val HISTORICAL_PAYOUT_TYPE = "Historical"
    }
}
