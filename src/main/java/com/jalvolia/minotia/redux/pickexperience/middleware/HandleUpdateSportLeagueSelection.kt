/*
 * Switches the screen to another sport league through three chained requests. The league's draft
 * groups give a main draft group id, that id's main draft group response gives the draft group
 * list and its own main id, and that id gives the player picks. On full success the dispatch order
 * is DraftGroupsLoadedAction, SelectDraftGroupAction, PlayerPicksLoadedAction, then
 * StatCategoriesLoadedAction. A zero main id at either of the first two steps, or an error code or
 * failure at any step, ends in errors on the picks and stat categories slices. The draft group
 * list is replaced only after the second request succeeds, and the sport leagues slice is never
 * touched.
 */
package com.jalvolia.minotia.redux.pickexperience.middleware

import a6.ApiError
import a6.DraftGroupsLoadedAction
import a6.PlayerPicksLoadedAction
import a6.SelectDraftGroupAction
import a6.StatCategoriesLoadedAction
import androidx.activity.r_2
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.minotia.model.api.MainDraftGroupResponse
import com.jalvolia.minotia.model.api.PlayerPicksByDraftGroupResponseV3
import com.jalvolia.minotia.model.api.SportLeagueDraftGroupsResponse
import com.jalvolia.redux.ReduxStore
import p5.ContestEntry
import v4.PlayerPickCount
import w5.PickExperienceRepository

internal suspend fun handleUpdateSportLeagueSelection(
    repository: PickExperienceRepository,
    sportLeagueKey: String,
    store: ReduxStore<Any>
) {
    // sportLeagueKey is non-empty when it comes from the middleware; no other check is made here.
    val result = repository.getSportLeagueDraftGroups(sportLeagueKey)
    if (result.isSuccess()) {
        val response = result.body() as SportLeagueDraftGroupsResponse
        // A zero main id from the league response stops before any further request; both slices
        // get errors and the case is logged.
        if (response.mainDraftGroupId == 0) {
            store.dispatch().invoke(
                PlayerPicksLoadedAction(
                    error = ApiError(message = "Missing a mainDraftGroup ID argument.")
                )
            )

            store.dispatch().invoke(
                StatCategoriesLoadedAction(
                    error = IllegalArgumentException("Missing a mainDraftGroup ID argument.")
                )
            )
            DkLog.logError(
                PICK_EXPERIENCE_TAG,
                "Error from DraftGroupPlayerPicksResponse: Missing a mainDraftGroup ID argument.",
                null
            )
        } else {
            // Called with the id alone, without the isHydrationLoad argument that the load-all
            // path passes.
            val result1 = repository.getMainDraftGroup(response.mainDraftGroupId)
            if (result1.isSuccess()) {
                val response1 = result1.body() as MainDraftGroupResponse

                // Uses the same mapping as handleLoadAllPlayerPicks, except that related
                // competitions keep their response order instead of being sorted by start time.
                // Example: ids [4] matching competition 4 gives one competition and
                // isSingleCompetition true; the entry whose id equals response1.mainDraftGroupId
                // is ACTIVE.
                val draftGroupEntries = response1.draftGroups.map { dg ->
                    val relatedCompetitions = response1.competitions
                        .filter { dg.gameSet.competitionIds.contains(it.competitionId) }
                    ContestEntry(
                        id = dg.draftGroupId,
                        gameTypeId = dg.gameTypeId,
                        startDate = dg.minStartTime,
                        competitions = relatedCompetitions,
                        status = if (dg.draftGroupId == response1.mainDraftGroupId)
                            PillStatus.ACTIVE
                        else
                            PillStatus.INACTIVE,
                        expanded = r_2.U(false),
                        contestsStartingTerm = dg.contestsStartingTerm,
                        contestsStartingTermSuffix = dg.contestsStartingTermSuffix,
                        gameStyleName = response1.gameTypeSummaryById[dg.gameTypeId]?.gameStyleName
                            ?: "",
                        isSingleCompetition = dg.gameSet.competitionIds.size == 1,
                        isPlayerPoolFinalized = dg.isPlayerPoolFinalized
                    )
                }
                // No draftGroupId is passed here, whereas the load-all path forwards the requested
                // id.
                store.dispatch().invoke(
                    DraftGroupsLoadedAction(
                        draftGroups = draftGroupEntries,
                        competitions = response1.competitions
                    )
                )

                // From here on, the main id of the second response, not the first, drives the zero
                // check, the picks request and the selection. A zero id fails both slices with
                // includeCompetitions true and no log line.
                if (response1.mainDraftGroupId == 0) {
                    store.dispatch().invoke(
                        StatCategoriesLoadedAction(
                            error = IllegalArgumentException("Missing a draftGroup ID argument.")
                        )
                    )
                    store.dispatch().invoke(
                        PlayerPicksLoadedAction(
                            error = ApiError(message = "Failed to load player picks."),
                            includeCompetitions = true
                        )
                    )
                } else {
                    // false is passed as the second argument, as in the other selection paths.
                    val result2 = repository.getPlayerPicks(response1.mainDraftGroupId, false)
                    if (result2.isSuccess()) {
                        val response2 = result2.body() as PlayerPicksByDraftGroupResponseV3

                        // The middleware's SelectDraftGroupAction branch fetches entry details for
                        // this id.
                        store.dispatch().invoke(
                            SelectDraftGroupAction(
                                draftGroupId = response1.mainDraftGroupId
                            )
                        )

                        // Here picks are dispatched before stat categories, the reverse of the
                        // other loaders' order.
                        store.dispatch().invoke(
                            PlayerPicksLoadedAction(
                                draftGroupId = response1.mainDraftGroupId,
                                playerPicks = response2.playerPicks,
                                glossaryTerms = response2.glossaryTerms,
                                legalText = response2.minimumPlayRequirementText,
                                legalTextUrl = response2.minimumPlayRequirementLink,
                                legalTextUrlTitle = response2.minimumPlayRequirementLinkTitle,
                                userLineupRequirements = response2.userLineupRequirements,
                                playerIndicatorDetail = response2.indicatorDetail
                            )
                        )

                        // Stat category pills start INACTIVE with count 0 and are ordered by
                        // sortOrder, so sortOrder values 3, 1, 2 come out as 1, 2, 3.
                        val firstLoadedPickCountList = response2.statCategories
                            .sortedWith(StatCategorySortOrderComparator())
                            .map { statCategory ->
                                PlayerPickCount(
                                    name = statCategory.name,
                                    statId = statCategory.statId,
                                    status = PillStatus.INACTIVE,
                                    count = 0,
                                    sortOrder = statCategory.sortOrder,
                                    abbreviation = statCategory.abbreviation
                                )
                            }.toMutableList()

                        store.dispatch().invoke(
                            StatCategoriesLoadedAction(
                                statCategories = firstLoadedPickCountList
                            )
                        )

                    }

                    // The picks request outcomes are checked independently of its success branch;
                    // the ApiError gets the code's text as its first argument.
                    result2.errorCode()?.let {
                        store.dispatch().invoke(
                            StatCategoriesLoadedAction(
                                error = IllegalArgumentException("Missing a draftGroup ID argument.")
                            )
                        )
                        store.dispatch().invoke(
                            PlayerPicksLoadedAction(
                                error = ApiError(it.toString(), "Failed to load player picks."),
                                includeCompetitions = true
                            )
                        )
                        DkLog.logError(
                            PICK_EXPERIENCE_TAG,
                            "Error from DraftGroupPlayerPicksResponse: Missing a draftGroup ID argument.",
                            null
                        )
                    }
                    // A non-null failure on the picks request sends network errors to both slices
                    // and logs.
                    result2.failure()?.let {
                        store.dispatch().invoke(
                            StatCategoriesLoadedAction(
                                error = IllegalArgumentException("Network call failure.")
                            )
                        )
                        store.dispatch().invoke(
                            PlayerPicksLoadedAction(
                                error = ApiError(message = "Network failure."),
                                includeCompetitions = true
                            )
                        )
                        DkLog.logError(
                            PICK_EXPERIENCE_TAG,
                            "Failure from MainDraftGroupResponse: Missing a draftGroup ID argument.",
                            null
                        )
                    }
                }
            }
            // An error code or a transport failure on the main draft group request fails both
            // slices.
            result1.errorCode()?.let {
                // No DraftGroupsLoadedAction is dispatched on this path; the ApiError gets the
                // code's text as its first argument.
                store.dispatch().invoke(
                    StatCategoriesLoadedAction(
                        error = IllegalArgumentException("Missing a draftGroup ID argument.")
                    )
                )
                store.dispatch().invoke(
                    PlayerPicksLoadedAction(
                        error = ApiError(it.toString(), "Failed to load player picks."),
                        includeCompetitions = true
                    )
                )
                DkLog.logError(PICK_EXPERIENCE_TAG, "Error from MainDraftGroupResponse.", null)
            }
            // The failure pair uses network messages and logs the main draft group failure.
            result1.failure()?.let {
                store.dispatch().invoke(
                    StatCategoriesLoadedAction(
                        error = IllegalArgumentException("Network call failure.")
                    )
                )
                store.dispatch().invoke(
                    PlayerPicksLoadedAction(
                        error = ApiError(message = "Network failure."),
                        includeCompetitions = true
                    )
                )
                DkLog.logError(PICK_EXPERIENCE_TAG, "Failure from MainDraftGroupResponse.", null)
            }
        }
    }
    // Errors on the first request target the picks and stat categories slices, not the draft group
    // list.
    result.errorCode()?.let {
        store.dispatch().invoke(
            PlayerPicksLoadedAction(
                error = ApiError(message = "Missing a draftGroup ID argument.")
            )
        )

        store.dispatch().invoke(
            StatCategoriesLoadedAction(
                error = IllegalArgumentException("Missing a draftGroup ID argument.")
            )
        )
        DkLog.logError(PICK_EXPERIENCE_TAG, "Error from DraftGroupPlayerPicksResponse: Missing a draftGroup ID argument.", null)
    }
    // A failure of the first request dispatches network-failure errors to the same two slices.
    result.failure()?.let {
        store.dispatch().invoke(
            PlayerPicksLoadedAction(
                error = ApiError(message = "Network call failure.")
            )
        )

        store.dispatch().invoke(
            StatCategoriesLoadedAction(
                error = IllegalArgumentException("Network call failure.")
            )
        )
        DkLog.logError(PICK_EXPERIENCE_TAG, "Failure from DraftGroupPlayerPicksResponse.", null)
    }
}
