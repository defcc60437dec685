/*
 * Holds one sports competition as an immutable value: the two teams, start time, venue, weather,
 * availability flags, state text, scores, interval details and optional sport-specific data. Every
 * property has a default, so a bare constructor call gives an upcoming, scoreless matchup whose
 * start time is the moment of creation, which hasStarted then already reports as begun, since that
 * time is not after the current time.
 */
package com.minotia.model

import androidx.annotation.Keep
import com.jalvolia.libraries.androidutils.weather.Weather
import java.util.Date

/**
 * Keep stops code shrinking from removing or renaming this class, so lookups of its properties by
 * name still match them.
 */
@Keep
data class Competition(
    val competitionId: Int = 0,
    val sport: String = "",
    val sportId: Int = 0,
    val homeTeam: Team = Team(),
    val awayTeam: Team = Team(),
    val startTime: Date = Date(),
    val name: String = "",
    val venue: String = "",
    val weather: Weather = Weather(),
    val startingLineupsAvailable: Boolean = false,
    val depthChartsAvailable: Boolean = true,
    val competitionState: String = "Upcoming",
    val competitionStateDetail: String = "",
    val competitionStartedEarly: Boolean = false,
    val competitionAttributes: List<CompetitionAttribute> = emptyList(),
    val homeTeamScore: Int = 0,
    val awayTeamScore: Int = 0,
    val intervalName: String? = null,
    val intervalNumber: Int? = null,
    val intervalAbbreviation: String = "",
    val gameStatus: GameStatus? = null,
    val mlbCompetitionData: MLBCompetitionData? = null,
    val totalCompetitionTime: String? = null,
    val leagueAbbreviation: String = "",
    val matchupDisplay: com.jalvolia.minotia.common.model.MatchupDisplay? = null,
) {
    /** Whether the competition has begun: its start time passed, or it started early. */
    fun hasStarted(): Boolean = competitionStartedEarly || !startTime.after(java.util.Date())
}
