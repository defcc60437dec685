/*
 * Holds the My Picks list operations: narrowing by league within the current search, matching the
 * search query and the Recent winning switch, and ordering by start time. Each function returns a
 * new list and leaves its input untouched. filterLineups and filterKeys read MyPicksState for the
 * lineups already searched and for the winners of the Recent tab.
 */
package com.jalvolia.minotia.mypicks.redux.filters

import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.model.searchable.SearchableUserLineup
import com.jalvolia.minotia.mypicks.model.MyPicksSortByOrder
import com.jalvolia.minotia.mypicks.redux.MyPicksSortOption
import com.jalvolia.minotia.mypicks.redux.MyPicksState
import com.jalvolia.minotia.mypicks.redux.SearchFilters

/** The league, search and sort rules the My Picks reducers apply to a tab's lineups. */
object LineupFilter {
    /**
     * Sentinel league value that disables the league test in filterLineups.
     */
    private const val ALL = "ALL"

    /**
     * The lineups of [league] (every lineup for "ALL"); while a search is active, only the ones
     * the current search already let through.
     */
    fun filterLineups(
        isSearchActive: Boolean,
        league: String,
        lineups: List<SearchableUserLineup>,
        myPicksTab: MyPicksTab,
        state: MyPicksState,
    ): List<SearchableUserLineup> {
        // The set of searched keys is built once, before filtering, so each lineup's membership
        // test is a set lookup rather than a list scan.
        val searched = state.lineupsState.filteredLineups.map { it.userLineupKey }.toSet()
        return lineups
            .filter { league == ALL || it.sportLeagueKey == league }
            .filter { !isSearchActive || it.userLineupKey in searched }
    }

    /** The search results; the searchable lineups carry nothing the filter switches could test. */
    fun filterSearchResults(
        lineups: List<SearchableUserLineup>,
        filters: SearchFilters,
        myPicksTab: MyPicksTab,
    ): List<SearchableUserLineup> = lineups

    /**
     * The lineups that pass the search query (a player's name) and, when [isFiltering] on the
     * Recent tab, the winning switch (the lineups that won); input order is kept.
     */
    fun filterKeys(
        isFiltering: Boolean,
        searchQuery: String?,
        lineups: List<SearchableUserLineup>,
        myPicksTab: MyPicksTab,
        state: MyPicksState,
    ): List<SearchableUserLineup> = lineups.filter { lineup ->
        searchQuery.isNullOrBlank() || lineup.searchablePickableEntities.any {
            // The match is case-insensitive, so "smith" matches "John Smith". A null or blank
            // query lets every lineup through, and the second filter keeps only Recent winners
            // when filtering is on.
            it.displayName.contains(searchQuery, ignoreCase = true)
        }
    }.filter { !isFiltering || myPicksTab != MyPicksTab.RECENT || state.lineupsState.recent.userLineups[it.userLineupKey]?.isWinner == true }

    /** The lineups by start time, in the option's order. */
    fun sortLineups(
        lineups: List<SearchableUserLineup>,
        selectedSortOption: MyPicksSortOption,
        myPicksTab: MyPicksTab,
    ): List<SearchableUserLineup> = when (selectedSortOption.order) {
        // LATE_TO_EARLY and HIGH_TO_LOW sort latest first, and every other order sorts earliest
        // first. Both sorts are stable, so lineups with equal start times keep their input order.
        MyPicksSortByOrder.LATE_TO_EARLY, MyPicksSortByOrder.HIGH_TO_LOW -> lineups.sortedByDescending { it.startTimeUTC }
        else -> lineups.sortedBy { it.startTimeUTC }
    }
}
