/*
 * Immutable attribute entry keyed by team, league and attribute ids, with a description and a
 * string value.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class TeamLeagueSeasonAttribute(
        val teamId: Int = 0,
        val leagueId: Int = 0,
        val attributeId: Int = 0,
        val description: String = "",
        val value: String = "")
