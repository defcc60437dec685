/*
 * Stores one attribute's description and string value for a team within a league.
 */
package com.jalvolia.minotia.common.model

import androidx.annotation.Keep

@Keep
data class TeamLeagueSeasonAttribute(
    val teamId: Int = 0,
    val leagueId: Int = 0,
    val attributeId: Int = 0,
    val description: String = "",
    val value: String = ""
)
