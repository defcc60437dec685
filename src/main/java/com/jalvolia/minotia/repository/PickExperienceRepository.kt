package com.jalvolia.minotia.repository

import com.jalvolia.minotia.network.services.PickExperienceService
import javax.inject.Inject

/** The draft-group stack's calls over [PickExperienceService] (draft groups, player picks). */
class PickExperienceRepository @Inject constructor(private val service: PickExperienceService) {

    /** The details of the players [draftableIds] of draft group [draftGroupId] (`pick6/v1/players/lineup`). */
    suspend fun getLineupPlayerDetailsByDraftableIdsCommand(draftGroupId: Int, draftableIds: List<Int>) =
        service.getLineupPlayerDetailsByDraftableIdsCommand(draftGroupId, HashSet(draftableIds))
}
