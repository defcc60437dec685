/*
 * Searches the user's own lineups for pickable entities whose normalized display name contains the
 * query. It is the search function for the shared search view model. performSearch returns a
 * suspend lambda, not results: the lambda ignores the draft group argument and uses the search
 * type to choose which lineup list to read. Matches from all the chosen lineups are merged by dkId
 * into one suggestion each, which carries how many matches shared that id. The suggestions are
 * then ordered by where the query first appears in the name.
 */
package com.jalvolia.minotia.search.viewmodel

import androidx.lifecycle.SavedStateHandle
import com.jalvolia.minotia.R
import com.jalvolia.minotia.common.model.pickable.SearchablePickableEntity
import com.jalvolia.minotia.search.model.SearchSuggestionItem
import com.jalvolia.minotia.search.model.normalizeForSearch

class MyPicksSearchViewModel(
    private val searchEnvironment: PickExperienceSystem,
    savedStateHandle: SavedStateHandle
) :
    SearchViewModel(searchEnvironment, savedStateHandle) {

    override fun getHintResId(): Int = R.string.search_hint

    override fun performSearch(): suspend (searchQuery: String, draftGroupId: Int?, myPicksSearchType: Int?) -> List<SearchSuggestionItem> =
        { searchQuery: String, _: Int?, myPicksSearchType: Int? ->
            // The search type selects which set of the user's lineups is searched
            val searchableLineups = when (myPicksSearchType) {
                1 -> searchEnvironment.myPicksRepository().getUpcomingLineups()
                2 -> searchEnvironment.myPicksRepository().getLiveLineups()
                // Any other value, null included, falls to the else branch, so the search returns
                // no results.
                3 -> searchEnvironment.myPicksRepository().getCompletedLineups()
                else -> emptyList()
            }
            val entitiesFromAllLineups: List<SearchablePickableEntity> = searchableLineups.flatMap { searchableLineup ->
                searchableLineup.searchablePickableEntities.filter { entity ->
                    entity.displayName.normalizeForSearch().contains(searchQuery)
                }
            }
            val entitiesById = entitiesFromAllLineups.groupBy { it.dkId }
            val searchResults = entitiesById.map { (entityDkId, searchedEntities) ->
                val firstEntity = searchedEntities[0]
                // groupBy keeps first-seen order and never makes an empty group, so
                // searchedEntities[0] always exists. Display fields come from the first match, and
                // the count is the group size: one player found in three upcoming lineups gives a
                // count of 3. An empty dark image URL falls back to the light one.
                SearchSuggestionItem(
                    entityDkId,
                    firstEntity.displayName,
                    firstEntity.shortName,
                    firstEntity.positionName,
                    searchedEntities.size,
                    firstEntity.darkEntityImageUrls.fifty.ifEmpty { firstEntity.entityImageUrls.fifty },
                    firstEntity.teamDarkImageUrls.fifty.ifEmpty { firstEntity.teamImageUrls.fifty },
                    "Team Name"
                )
            }
            val sortedBySearchQueryMatch = searchResults.sortedBy {
                // Every name here passed the contains filter, so indexOf is at least 0. With the
                // query "an", "anders" (0) sorts before "jordan" (4). sortedBy is stable, so equal
                // positions keep their grouping order.
                it.name.normalizeForSearch().indexOf(searchQuery)
            }
            sortedBySearchQueryMatch
        }
}
