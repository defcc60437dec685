package com.jalvolia.minotia.common.lineup

import androidx.annotation.Keep
import com.minotia.model.DraftAlert
import com.minotia.model.DraftGroupSummary
import com.minotia.model.EntrySuggestion
import com.minotia.model.GlossaryTerm
import com.minotia.model.SportLeague
import com.minotia.model.lineup.UpcomingUserLineup
import com.minotia.model.playerpicks.StatIndicatorDetail

/**
 * Holds the user's upcoming lineups together with the data shown alongside them.
 */
@Keep
data class UpcomingUserLineupsResponse(

    val userLineups: List<UpcomingUserLineup> = emptyList(),

    val glossaryTerms: List<GlossaryTerm> = emptyList(),

    val draftableAlerts: List<DraftAlert> = emptyList(),

    val sportLeagues: List<SportLeague> = emptyList(),

    val entrySuggestion: EntrySuggestion = EntrySuggestion(),

    val draftGroupSummaryById: Map<Int, DraftGroupSummary> = emptyMap(),

    val indicatorDetail: StatIndicatorDetail = StatIndicatorDetail()
)
