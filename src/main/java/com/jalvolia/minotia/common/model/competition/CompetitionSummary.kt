package com.jalvolia.minotia.common.model.competition

import androidx.annotation.Keep
import com.jalvolia.minotia.common.model.MatchupDisplay
import com.minotia.model.Team
import java.util.Date

/**
 * A competition as a pickable shows it: name, league, teams and scores, start, live time status (with its colour as
 * a colour string) and how its matchup is displayed. A locked start time is not shown.
 */
@Keep
data class CompetitionSummary(
    val name: String = "",
    val sportId: Int = 0,
    val homeTeam: Team = Team(),
    val awayTeam: Team = Team(),
    val homeTeamScore: Int = 0,
    val awayTeamScore: Int = 0,
    val leagueAbbreviation: String? = null,
    val startTime: Date = Date(),
    val isStartTimeLocked: Boolean = false,
    val timeStatus: String? = null,
    val timeStatusColor: String? = null,
    val intervalAbbreviation: String? = null,
    val totalCompetitionTime: String? = null,
    val matchupDisplay: MatchupDisplay? = null,
)
