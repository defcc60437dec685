/*
 * Builds the key-to-lineups maps that go out with a searchable-lineups answer; both return
 * insertion-ordered maps, so entries are iterated in the order they were put in.
 */
package com.jalvolia.minotia.mypicks.redux.middleware

import com.jalvolia.minotia.common.model.pickgroup.PickGroupSummary
import com.jalvolia.minotia.mypicks.model.searchable.SearchableUserLineup
import com.minotia.model.SportLeague

/** The lookups the searchable-lineups loads hand to the store with each answer. */
internal object LineupMaps {
    /** The lineups of each sport league (the league pills), in the leagues' order; leagues without lineups are left out. */
    fun byMainCategory(
        sportLeagues: List<SportLeague>,
        pickGroupSummaries: List<PickGroupSummary>,
        lineups: List<SearchableUserLineup>,
    ): Map<String, List<SearchableUserLineup>> {
        // Within each league the lineups keep their input order.
        val byLeague = lineups.groupBy { it.sportLeagueKey }
        // Sorting before mapping fixes the map's order: leagues with sortOrder 3 and 1 come out as
        // the 1 first, then the 3.
        return sportLeagues.sortedBy { it.sortOrder }
            .mapNotNull { league -> byLeague[league.sportLeagueKey]?.let { league.sportLeagueKey to it } }
            .toMap(LinkedHashMap())
    }

    /** The lineups the tab already holds, by user lineup key. */
    fun byMarketCategory(
        lineups: Map<String, SearchableUserLineup>,
        pickGroupSummaries: List<PickGroupSummary>,
    ): Map<String, SearchableUserLineup> = LinkedHashMap(lineups)
}
