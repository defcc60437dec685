package com.minotia.model.lineup

import androidx.annotation.Keep
import com.minotia.model.LineupPlayerDetails
import com.minotia.model.Payout
import com.minotia.model.lineup.LineupInfo
import java.util.Date

/**
 * Every field has a default so the class can be built with no arguments; startTimeUTC then takes
 * the creation moment, not a contest time. The override fields satisfy LineupInfo.
 */
@Keep
data class UpcomingUserLineup(
    val payouts: List<Payout> = emptyList(),
    val playForMoreUnavailable: Boolean = false,
    val minimumPlayRequirementLink: String = "",
    val minimumPlayRequirementLinkTitle: String = "",
    override val lineupPlayerDetails: List<LineupPlayerDetails> = emptyList(),
    override val userLineupKey: String = "",
    override val contestGroupId: Int = 0,
    override val draftGroupId: Int = 0,
    override val startTimeUTC: Date = Date(),
    override val sportLeagueKey: String = "",
    override val totalEntryAmount: Double = 0.0
): LineupInfo
