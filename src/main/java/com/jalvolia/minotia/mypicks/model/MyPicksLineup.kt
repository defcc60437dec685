/*
 * Holds the data for one lineup. It can be filled field by field, or built from a live or a recent
 * lineup through the two secondary constructors. Both constructors use the same player ordering
 * and league lookup, and both copy the payout and pick counts across. They differ in how the start
 * time is formatted and in which flags they fill. Neither sets startTime or
 * playersSelectionStatus, so those keep their defaults of 0 and null.
 */
package com.jalvolia.minotia.mypicks.model

import com.minotia.model.ContestTableDetails
import com.minotia.model.League
import com.minotia.model.LineupPlayerDetails
import com.minotia.model.Payout
import com.minotia.model.PlayerPickKey
import com.minotia.model.PlayerSelectionStatus
import com.minotia.model.SportLeague
import com.minotia.model.StatStatus
import com.minotia.model.lineup.LiveUserLineup
import com.minotia.model.lineup.RecentUserLineup
import com.minotia.ui.util.DateUtil
import com.minotia.model.lineup.LineupInfo
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Every property has a default, so MyPicksLineup() yields an empty lineup. As a data class, its
 * equality, hashCode and copy cover all twenty properties. The contest table details default to a
 * fresh ContestTableDetails rather than null, though null is still accepted.
 */
data class MyPicksLineup(
    val players: List<LineupPlayerDetails> = emptyList(),
    val startTimeFormatted: String = "",
    val startTime: Long = 0,
    val league: League = League(),
    val draftGroupId: Int = 0,
    val lineupKey: String = "",
    val estimatedPayout: List<Payout>? = null,
    val currentPayoutAmount: Double = 0.0,
    val playersPickStatus: Map<PlayerPickKey, StatStatus>? = null,
    val playersSelectionStatus: Map<Int, PlayerSelectionStatus>? = null,
    val payoutEstimateType: String? = null,
    val picksCorrect: Int = 0,
    val eligiblePicksCorrect: Int = 0,
    val isPrizingPending: Boolean = false,
    val isPayoutPending: Boolean = false,
    val latestCompetitionMetadata: LineupInfo? = null,
    val liveAndRecentContestTableDetails: ContestTableDetails? = ContestTableDetails(),
    val bonusPayout: Double = 0.0,
    val draftableOwnershipPercentageByDraftableId: Map<Int, Double> = emptyMap(),
    val isWinner: Boolean = false,
) {

    /**
     * Builds from a live lineup. Players are sorted stably by the sortOrder of their pick status
     * tag, then by last name: with sortOrder 0 for Young and 1 for Adams, Young still comes first.
     * The league is the first SportLeague whose key matches, otherwise a default League(). Only
     * this constructor fills payoutEstimateType, the two pending flags and
     * latestCompetitionMetadata, while isWinner stays false.
     */
    constructor(
        lineup: LiveUserLineup,
        sportLeagues: List<SportLeague>,
        lineupKey: String,
        latestCompetitionMetadata: LineupInfo?,
    ) : this(
        // Players ordered by pick status, then by last name
        players = lineup.lineupPlayerDetails.sortedWith(
            compareBy(
                { StatStatus.findByTag(it.currentPickStatus).sortOrder },
                { it.fullPlayerDetail.lastName },
            )
        ),
        startTimeFormatted = DateUtil.format(lineup.startTimeUTC),
        league = sportLeagues.firstOrNull { it.sportLeagueKey == lineup.sportLeagueKey }?.league
            ?: League(),
        draftGroupId = lineup.draftGroupId,
        lineupKey = lineupKey,
        estimatedPayout = lineup.payouts,
        currentPayoutAmount = lineup.currentPayoutAmount,
        playersPickStatus = lineup.lineupPlayerDetailStatusMap,
        payoutEstimateType = lineup.currentPayoutAmountType,
        picksCorrect = lineup.picksCorrect,
        eligiblePicksCorrect = lineup.eligiblePicksCorrect,
        isPrizingPending = lineup.isPrizingPending,
        isPayoutPending = lineup.isPayoutPending,
        latestCompetitionMetadata = latestCompetitionMetadata,
        liveAndRecentContestTableDetails = lineup.liveAndRecentContestTableDetails,
        bonusPayout = lineup.bonusPayoutAmount,
        draftableOwnershipPercentageByDraftableId = lineup.draftableOwnershipPercentageByDraftableId,
    )

    /**
     * Builds from a recent lineup with the same sorting and league lookup, but formats the start
     * time itself with a fixed US-locale weekday, month/day and 12-hour pattern in the JVM default
     * time zone. isWinner comes from the lineup, while payoutEstimateType and
     * latestCompetitionMetadata stay null and both pending flags stay false.
     */
    constructor(
        lineup: RecentUserLineup,
        sportLeagues: List<SportLeague>,
        lineupKey: String,
    ) : this(
        // Players ordered by pick status, then by last name
        players = lineup.lineupPlayerDetails.sortedWith(
            compareBy(
                { StatStatus.findByTag(it.currentPickStatus).sortOrder },
                { it.fullPlayerDetail.lastName },
            )
        ),
        startTimeFormatted = SimpleDateFormat("EEE M/d, h:mm a", Locale.US).format(lineup.startTimeUTC),
        league = sportLeagues.firstOrNull { it.sportLeagueKey == lineup.sportLeagueKey }?.league
            ?: League(),
        draftGroupId = lineup.draftGroupId,
        lineupKey = lineupKey,
        estimatedPayout = lineup.payouts,
        currentPayoutAmount = lineup.currentPayoutAmount,
        playersPickStatus = lineup.lineupPlayerDetailStatusMap,
        picksCorrect = lineup.picksCorrect,
        eligiblePicksCorrect = lineup.eligiblePicksCorrect,
        liveAndRecentContestTableDetails = lineup.liveAndRecentContestTableDetails,
        bonusPayout = lineup.bonusPayoutAmount,
        draftableOwnershipPercentageByDraftableId = lineup.draftableOwnershipPercentageByDraftableId,
        isWinner = lineup.isWinner(),
    )
}
