package com.jalvolia.minotia.mypicks.model.searchable

import androidx.annotation.Keep
import com.jalvolia.minotia.common.model.market.MarketCategory
import com.jalvolia.minotia.common.model.pickgroup.PickGroupSummary
import com.minotia.model.EntrySuggestion
import com.minotia.model.GlossaryTerm
import com.minotia.model.SportLeague

/** The user's lineups of one status as the My Picks search and filters see them, with what their cards show. */
@Keep
data class UserSearchableLineupsResponse(
    val searchableUserLineups: List<SearchableUserLineup> = emptyList(),
    val sportLeagues: List<SportLeague> = emptyList(),
    val pickGroupSummaryById: Map<Int, PickGroupSummary> = emptyMap(),
    val glossaryTerms: List<GlossaryTerm> = emptyList(),
    val marketCategories: List<MarketCategory> = emptyList(),
    val entrySuggestion: EntrySuggestion? = null,
    val urlByActiveInGameIcon: Map<String, String> = emptyMap(),
)
