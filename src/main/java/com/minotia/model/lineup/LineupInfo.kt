/*
 * A state-independent view of a user lineup, so shared code reads its key, groups, start, league
 * and total without knowing which kind of lineup it has.
 */
package com.minotia.model.lineup

import com.minotia.model.LineupPlayerDetails
import java.util.Date

/**
 * What every user lineup (upcoming, live, recent) tells about itself, whatever its state.
 */
interface LineupInfo {
    val lineupPlayerDetails: List<LineupPlayerDetails>
    val userLineupKey: String
    val contestGroupId: Int
    val draftGroupId: Int
    val startTimeUTC: Date
    val sportLeagueKey: String
    val totalEntryAmount: Double
}
