/*
 * Holds the player-picks payload for one draft group, with the teams, league-season attributes,
 * alerts, stat categories, glossary, lineup rules and minimum-play text that go with the picks.
 * Every property has a default, so a field left unset becomes an empty list, an empty string or a
 * default-constructed object rather than null.
 */
package com.jalvolia.minotia.model.api

import androidx.annotation.Keep
import com.minotia.model.DraftAlert
import com.minotia.model.EntrySuggestion
import com.minotia.model.GlossaryTerm
import com.minotia.model.PlayerPickV2
import com.minotia.model.StatCategory
import com.minotia.model.TeamLeagueSeasonAttribute
import com.minotia.model.TeamWithoutCompetition
import com.minotia.model.UserLineupRequirements
import com.minotia.model.playerpicks.StatIndicatorDetail

@Keep
data class PlayerPicksByDraftGroupResponseV3(
    val playerPicks: List<PlayerPickV2> = emptyList(),
    val teamsWithoutCompetitions: List<TeamWithoutCompetition> = emptyList(),
    val teamLeagueSeasonAttributes: List<TeamLeagueSeasonAttribute> = emptyList(),
    val draftAlerts: List<DraftAlert> = emptyList(),
    val statCategories: List<StatCategory> = emptyList(),
    val initialEntrySuggestion: EntrySuggestion = EntrySuggestion(),
    val glossaryTerms: List<GlossaryTerm> = emptyList(),
    val userLineupRequirements: UserLineupRequirements = UserLineupRequirements(),
    val minimumPlayRequirementText: String = "",
    val minimumPlayRequirementLink: String = "",
    val minimumPlayRequirementLinkTitle: String = "",
    val indicatorDetail: StatIndicatorDetail = StatIndicatorDetail(),
)
