/*
 * Holds one response that bundles sport leagues, pick groups, competitions, glossary terms,
 * carousel pills and game type summaries keyed by integer id, alongside the main league, pick
 * group and game type identifiers.
 */
package com.jalvolia.minotia.pickexperience.model.api.pick6

import androidx.annotation.Keep
import com.jalvolia.minotia.common.model.CarouselPill
import com.minotia.model.Competition
import com.minotia.model.GameTypeSummary
import com.minotia.model.GlossaryTerm
import com.minotia.model.SportLeague
import com.jalvolia.minotia.common.model.pickgroup.PickGroup

@Keep
data class MainPickGroupsAndSportLeaguesResponse(
    val mainSportLeagueKey: String = "",
    val mainPickGroupId: Int = 0,
    val mainGameTypeId: Int = 0,
    val sportLeagues: List<SportLeague> = emptyList(),
    val pickGroups: List<PickGroup> = emptyList(),
    val competitions: List<Competition> = emptyList(),
    val sportGlossaryTerms: List<GlossaryTerm> = emptyList(),
    val gameTypeSummaryById: Map<Int, GameTypeSummary> = emptyMap(),
    val mainSportLeague: SportLeague = SportLeague(),
    val carouselPills: List<CarouselPill> = emptyList(),
)
