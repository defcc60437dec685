package com.jalvolia.minotia.pickexperience.redux.pickexperience.actions

import com.jalvolia.redux.Action

/** The league pill [pillKey] (a sport league key) was chosen. */
data class LeaguePillSelectedAction(val pillKey: String) : Action

/** Selects the pill of the league [leagueId] unless the chosen pill already belongs to it. */
data class LeagueToggledAction(val leagueId: Int) : Action

/** Goes back to a league pill that filters nothing. */
object LeaguePillsResetAction : Action

/** The market (stat) pill [pillId] was chosen; "ALL" for every market. */
data class PillSelectedAction(val pillId: String) : Action

/** Picks in the market pill [pillId] were submitted; the market filter goes back to "ALL". */
data class PickSlipSubmitAction(val pillId: String) : Action

/** The pick group (game) [pill] was chosen. */
data class SelectGroupAction(val pill: com.jalvolia.minotia.pickexperience.model.pickexperience.CompetitionInfo) : Action

/** The filters sheet's team or matchup choice: the abbreviations of the teams to show (none for all). */
data class SelectTeamsAction(val teams: List<String>) : Action
