package com.jalvolia.minotia.search.model

/** One search result: a player, how many entries (or lineups) hold them, and the pictures shown beside the name. */
data class SearchSuggestionItem(
    val dkId: Int,
    val name: String,
    val shortName: String,
    val positionName: String,
    val entryCount: Int,
    val playerImageUrl: String,
    val teamImageUrl: String,
    val teamName: String,
)
