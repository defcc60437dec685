/*
 * Carries main draft group data from the API: the main league key and ids, plus the leagues, draft
 * groups, competitions and game type summaries.
 */
package com.jalvolia.minotia.model.api

import androidx.annotation.Keep
import com.minotia.model.Competition
import com.minotia.model.DraftGroup
import com.minotia.model.GameTypeSummary
import com.minotia.model.SportLeague

/**
 * Game type summaries are keyed by an Int id, and each property defaults to empty or zero.
 */
@Keep
data class MainDraftGroupResponse(
  val mainSportLeagueKey: String = "",
  val mainDraftGroupId: Int = 0,
  val mainGameTypeId: Int = 0,
  val sportLeagues: List<SportLeague> = emptyList(),
  val draftGroups: List<DraftGroup> = emptyList(),
  val competitions: List<Competition> = emptyList(),
  val gameTypeSummaryById: Map<Int, GameTypeSummary> = emptyMap()
)
