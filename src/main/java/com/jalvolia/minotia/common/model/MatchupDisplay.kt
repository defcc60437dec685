package com.jalvolia.minotia.common.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * How a competition's matchup is written: team order, the separator between the teams, whether the
 * league abbreviation follows, and its display type.
 */
@Keep
data class MatchupDisplay(
    val homeTeamFirst: Boolean = false,
    val matchupSeparator: String? = null,
    val showLeagueAbbrev: Boolean = false,
    @SerializedName("matchupDisplayType") private val matchupDisplayTypeString: String? = null,
) {
    /** The display type, or null when it is absent or unknown. */
    fun matchupDisplayType(): MatchupDisplayType? =
        MatchupDisplayType.entries.firstOrNull { it.name == matchupDisplayTypeString }
}
