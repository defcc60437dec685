package com.jalvolia.minotia.common.lineup

import androidx.annotation.Keep
import com.minotia.model.DraftAlert
import com.minotia.model.DraftGroupSummary
import com.minotia.model.GlossaryTerm
import com.minotia.model.SportLeague
import com.minotia.model.lineup.LiveUserLineup
import com.minotia.model.playerpicks.StatIndicatorDetail
import com.jalvolia.minotia.common.model.competition.CompetitionMetadata

/**
 * Response model for the live lineups API.
 */
@Keep
data class LiveUserLineupsResponse(
    val userLineups: List<LiveUserLineup> = emptyList(),
    val glossaryTerms: List<GlossaryTerm> = emptyList(),
    val draftableAlerts: List<DraftAlert> = emptyList(),
    val sportLeagues: List<SportLeague> = emptyList(),
    val latestCompetitionMetadata: List<CompetitionMetadata> = emptyList(),
    val draftGroupSummaryById: Map<Int, DraftGroupSummary> = emptyMap(),
    val indicatorDetail: StatIndicatorDetail = StatIndicatorDetail(),
    val urlByActiveInGameIcon: Map<String, String> = emptyMap(),
)
