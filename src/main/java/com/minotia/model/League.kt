/*
 * Holds a league's id, name, abbreviation and logo URL, with empty defaults.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class League(
        val leagueId: Int = 0,
        val leagueName: String = "",
        val leagueAbbreviation: String = "",
        val logoAssetUrl: String = ""
)
