/*
 * Gives the lobby's player search the distinct players of one draft group. The list is built on
 * each call from the pickables in the lobby store's state.
 */
package com.jalvolia.minotia.search.viewmodel

import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.search.model.ChampionshipUserCompetitionEntity
import com.jalvolia.redux.Store

/** Where the lobby's player search looks: the players behind a pick group's pickables. */
interface PickExperienceSearchEnvironment {
    fun pickableEntityRepository(): PickableEntityRepository
}

fun interface PickableEntityRepository {
    fun getPickableEntitiesForDraftGroup(draftGroupId: Int): List<ChampionshipUserCompetitionEntity>
}

/** The lobby's store as the search's environment: the players of the pickables it has loaded. */
class LobbySearchEnvironment(private val lobby: Store<PickExperienceState>) : PickExperienceSearchEnvironment {
    /**
     * Keeps the pickables whose pickGroupId equals draftGroupId, flattens their entities and
     * groups them by dkId in first-seen order. A player found in 3 pickables becomes one entry:
     * the first entity seen, with 3. An unknown id gives an empty list.
     */
    override fun pickableEntityRepository() = PickableEntityRepository { draftGroupId ->
        lobby.state.pickablesMap.values
            .filter { it.pickGroupId == draftGroupId }
            .flatMap { it.pickableEntities }
            .groupBy { it.dkId }
            .map { (_, entities) -> ChampionshipUserCompetitionEntity(entities.first(), entities.size) }
    }
}
