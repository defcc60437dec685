/*
 * Builds competition text for a pickable cell. It covers the sport check, an away-at-home matchup
 * string that highlights the pickable's own team, and a parser for colour strings from the back
 * end.
 */
package com.jalvolia.minotia.pickexperience.ui.pickablecell

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.jalvolia.minotia.common.model.competition.PickableCompetition
import com.jalvolia.minotia.pickexperience.util.ColorUtils
import com.minotia.model.SportLeagueType

/** Whether the sport of [sportId] names its competition as it is (golf, NASCAR and MMA have no two-team matchup). */
internal fun SportLeagueType.Companion.isSportAllowed(sportId: Int): Boolean =
    isGolf(sportId) || isNAS(sportId) || isMmaId(sportId)

/** "AWY @ HOM" for [competition], the pickable's own team in [style]. */
internal fun getMatchUpStringWithSplitTeamAbbreviationsV2(style: SpanStyle, competition: PickableCompetition): AnnotatedString =
    buildAnnotatedString {
        val summary = competition.competitionSummary
        // Away is index 0 and home is index 1, so the separator goes only between the two teams.
        listOf(summary.awayTeam, summary.homeTeam).forEachIndexed { index, team ->
            if (index == 1) append(" @ ")
            // Teams are matched by id, not abbreviation: for a home-team pickable, "BOS @ NYY"
            // gets the style on NYY only. If neither id matches, no style is applied.
            if (team.teamId == competition.team.teamId) withStyle(style) { append(team.abbreviation) } else append(team.abbreviation)
        }
    }

/** The colour the back end sends as text; the secondary text colour when missing. */
internal fun String?.getColor(): Color = ColorUtils.parse(this)
