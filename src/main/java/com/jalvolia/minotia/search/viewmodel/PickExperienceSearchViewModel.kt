/*
 * Searches the pickable entities of one draft group for those whose normalized display name
 * contains the query. It is the search function for the shared search view model. The returned
 * suspend lambda ignores the search type, maps each matching record straight to one suggestion and
 * sorts the suggestions by the query's position in the name, earliest first.
 */
package com.jalvolia.minotia.search.viewmodel

import androidx.lifecycle.SavedStateHandle
import com.jalvolia.minotia.R
import com.jalvolia.minotia.search.model.ChampionshipUserCompetitionEntity
import com.jalvolia.minotia.search.model.SearchSuggestionItem
import com.jalvolia.minotia.search.model.normalizeForSearch

class PickExperienceSearchViewModel(
    private val searchEnvironment: PickExperienceSearchEnvironment,
    savedStateHandle: SavedStateHandle
)  :
    SearchViewModel(searchEnvironment, savedStateHandle) {
        override fun getHintResId(): Int = R.string.pick_experience_search_hint

        /**
         * When draftGroupId is null, the repository is still queried, with 0 as the id.
         */
        override fun performSearch(): suspend (searchQuery: String, draftGroupId: Int?, myPicksSearchType: Int?) -> List<SearchSuggestionItem> =
            { searchQuery: String, draftGroupId: Int?, _: Int? ->
                searchEnvironment.pickableEntityRepository().getPickableEntitiesForDraftGroup(draftGroupId ?: 0).filter { championshipUserCompetitionEntity: ChampionshipUserCompetitionEntity ->
                    championshipUserCompetitionEntity.entity.displayName.normalizeForSearch().contains(searchQuery)
                }.map {
                    val championshipEntity = it.entity
                    // Unlike the lineup search, there is no grouping by dkId, and the entry count
                    // comes from the record itself. Position, team image and team name are taken
                    // from the entity's next competition. A null or empty dark player image falls
                    // back to the light image.
                    SearchSuggestionItem(
                        dkId = championshipEntity.dkId,
                        name = championshipEntity.displayName,
                        shortName = championshipEntity.shortName,
                        positionName = championshipEntity.nextCompetition.positionName,
                        entryCount = it.entryCount,
                        playerImageUrl = (championshipEntity.darkEntityImageUrls.fifty ?: "").ifEmpty { championshipEntity.entityImageUrls.fifty },
                        teamImageUrl = championshipEntity.nextCompetition.team.darkImageUrls.fifty.ifEmpty { championshipEntity.nextCompetition.team.imageUrls.fifty },
                        teamName = championshipEntity.nextCompetition.team.name,
                    )
                }.sortedBy { pick: SearchSuggestionItem -> pick.name.normalizeForSearch().indexOf(searchQuery) }
            }
    }
