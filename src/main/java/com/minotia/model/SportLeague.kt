/*
 * Describes one sport's league with ids, sort order, season and picks flags, and player and
 * competition terms. Every field has a default, and only startingThresholdSeconds is nullable,
 * defaulting to null.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class SportLeague(
    val sportId: Int = 0,
    val league: League = League(),
    val sportLeagueKey: String = "",
    val sortOrder: Int = 0,
    val isSeasonActive: Boolean = false,
    val hasPicksAvailable: Boolean = false,
    val playerTerm: String = "",
    val playerTermPlural: String = "",
    val competitionTerm: String = "",
    val competitionTermPlural: String = "",
    val isTeamSport: Boolean = false,
    val startingThresholdSeconds: Int? = null
)
