/*
 * Ties each My Picks tab to the lineup status that the searchable-lineups query puts in its path.
 */
package com.jalvolia.minotia.mypicks.model

/** The three My Picks tabs; reducers tell them apart by ordinal, so the order is fixed. */
enum class MyPicksTab(val lineupStatus: SearchableLineupStatus) {
    UPCOMING(SearchableLineupStatus.UPCOMING),
    LIVE(SearchableLineupStatus.LIVE),
    RECENT(SearchableLineupStatus.RECENT),
}

/** A tab's lineup status as the searchable-lineups query names it in its path. */
enum class SearchableLineupStatus(val pathForSearchableQuery: String) {
    /**
     * These strings go into the request path, so renaming one changes the query sent.
     */
    UPCOMING("upcoming"),
    LIVE("live"),
    RECENT("recent"),
}
