package com.jalvolia.minotia.mypicks.model.searchable

import com.jalvolia.minotia.common.model.pickable.SearchablePickableEntity

/** One of the user's lineups as the My Picks search and filters see it. */
data class SearchableUserLineup(
    val userLineupKey: String = "",
    val sportLeagueKey: String = "",
    val startTimeUTC: java.util.Date? = null,
    val searchablePickableEntities: List<SearchablePickableEntity> = emptyList(),
)
