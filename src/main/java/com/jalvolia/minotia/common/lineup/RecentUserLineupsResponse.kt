package com.jalvolia.minotia.common.lineup

import androidx.annotation.Keep
import com.minotia.model.DraftGroupSummary
import com.minotia.model.GlossaryTerm
import com.minotia.model.ResponseStatus
import com.minotia.model.SportLeague
import com.minotia.model.lineup.RecentUserLineup
import com.minotia.model.playerpicks.StatIndicatorDetail

/**
 * Response model for the recent lineups API.
 */
@Keep
data class RecentUserLineupsResponse(
    val userLineups: List<RecentUserLineup> = emptyList(),
    val glossaryTerms: List<GlossaryTerm> = emptyList(),
    val sportLeagues: List<SportLeague> = emptyList(),
    val draftGroupSummaryById: Map<Int, DraftGroupSummary> = emptyMap(),
    val responseStatus: ResponseStatus = ResponseStatus(null, null, null, null, null),
    val indicatorDetail: StatIndicatorDetail = StatIndicatorDetail(),
    val urlByActiveInGameIcon: Map<String, String> = emptyMap(),
)
