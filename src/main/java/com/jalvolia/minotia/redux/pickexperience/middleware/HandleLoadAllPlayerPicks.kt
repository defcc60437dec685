/*
 * Performs the full load of the pick screen: a main draft group request feeds the sport league
 * pills and the draft group list, and a player picks request fills the stat categories and picks.
 * On full success the dispatch order is SportLeaguesLoadedAction, DraftGroupsLoadedAction,
 * SelectDraftGroupAction, StatCategoriesLoadedAction, PlayerPicksLoadedAction. An error code or
 * failure on the first request sends errors to the leagues and draft groups slices only. A zero
 * draft group id, or an error code or failure on the second request, sends errors to the stat
 * categories and picks slices. The middleware launches this for a LoadAllPlayerPicksAction whose
 * id is not 0.
 */
package com.jalvolia.minotia.redux.pickexperience.middleware

import a6.ApiError
import a6.DraftGroupsLoadedAction
import a6.LoadAllPlayerPicksAction
import a6.PlayerPicksLoadedAction
import a6.SelectDraftGroupAction
import a6.SportLeaguesLoadedAction
import a6.StatCategoriesLoadedAction
import androidx.activity.r_2
import androidx.compose.foundation.gestures.m
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.minotia.model.api.MainDraftGroupResponse
import com.jalvolia.minotia.model.api.PlayerPicksByDraftGroupResponseV3
import com.jalvolia.redux.ReduxStore
import com.minotia.model.SportLeagueType
import p5.ContestEntry
import v4.League2
import v4.PlayerPickCount
import w5.PickExperienceRepository

internal suspend fun handleLoadAllPlayerPicks(
    repository: PickExperienceRepository,
    draftGroupId: Int?,
    action: LoadAllPlayerPicksAction,
    store: ReduxStore<Any>
) {
    // isHydrationLoad is forwarded from the action; draftGroupId may be null, which the middleware
    // lets through.
    val result = repository.getMainDraftGroup(draftGroupId, isHydrationLoad = action.isHydrationLoad)
    if (result.isSuccess()) {
        val response = result.body() as MainDraftGroupResponse
        // Builds one League2 pill per sport league, in response order. A sortOrder of 1 gives
        // ACTIVE regardless of the other flags; otherwise the pill is DISABLED only when the
        // season is inactive and no picks are available. Example: sortOrder 2, season inactive,
        // picks available gives INACTIVE.
        val pills = response.sportLeagues.map { sportLeague ->
            League2(
                sport = sportLeague.league.leagueAbbreviation,
                sportId = sportLeague.sportId,
                status = when {
                    sportLeague.sortOrder == 1 -> PillStatus.ACTIVE
                    !sportLeague.isSeasonActive && !sportLeague.hasPicksAvailable -> PillStatus.DISABLED
                    else -> PillStatus.INACTIVE
                },
                sportLeagueKey = sportLeague.sportLeagueKey,
                logoUrl = sportLeague.league.logoAssetUrl.orEmpty(),
                iconId = SportLeagueType.findById(sportLeague.league.leagueId).iconId,
                hasPicksAvailable = sportLeague.hasPicksAvailable
            )
        }
        // Keyed by sportLeagueKey; if two leagues share a key, associateBy keeps the last one.
        val sportLeaguesMap = response.sportLeagues
            .associateBy { sportLeague -> sportLeague.sportLeagueKey }
        store.dispatch().invoke(
            SportLeaguesLoadedAction(
                sportLeagues = pills,
                sportLeaguesMap = sportLeaguesMap,
                mainDraftGroupId = response.mainDraftGroupId
            )
        )

        // Convert MainDraftGroupResponse draft groups into a list of ContestEntry.
        val draftGroupEntries = response.draftGroups.map { dg ->
            val relatedCompetitions = response.competitions
                .filter { competition -> dg.gameSet.competitionIds.contains(competition.competitionId) }
                .sortedWith(CompetitionStartTimeComparator())
            // Example: competitionIds [7, 3] against response competitions 3, 5 and 7 keeps 3 and
            // 7, sorted by startTime; isSingleCompetition is false because it counts the ids, not
            // the matched competitions. Only the entry equal to mainDraftGroupId is ACTIVE, and
            // gameStyleName falls back to an empty string when the game type has no summary or no
            // style name.
            ContestEntry(
                id = dg.draftGroupId,
                gameTypeId = dg.gameTypeId,
                startDate = dg.minStartTime,
                competitions = relatedCompetitions,
                status = if (dg.draftGroupId == response.mainDraftGroupId)
                    PillStatus.ACTIVE
                else
                    PillStatus.INACTIVE,
                expanded = r_2.U(false),
                contestsStartingTerm = dg.contestsStartingTerm,
                contestsStartingTermSuffix = dg.contestsStartingTermSuffix,
                gameStyleName = response.gameTypeSummaryById[dg.gameTypeId]?.gameStyleName ?: "",
                isSingleCompetition = dg.gameSet.competitionIds.size == 1,
                isPlayerPoolFinalized = dg.isPlayerPoolFinalized,
            )
        }
        // draftGroupId here is the id requested in the action, possibly null, not the main id.
        store.dispatch().invoke(
            DraftGroupsLoadedAction(
                draftGroups = draftGroupEntries,
                competitions = response.competitions,
                draftGroupId = action.draftGroupId
            )
        )

        // Load the player picks
        val draftGroupIdToUse = if (action.overrideContestFilter) {
            // With overrideContestFilter the action's id, run through m.M, is used; otherwise the
            // main id from the response is used.
            m.M(action.draftGroupId)
        } else {
            response.mainDraftGroupId
        }
        // A zero id skips the picks request and fails both the stat categories and picks slices;
        // includeCompetitions is false here but true in the request-outcome branches below.
        if (draftGroupIdToUse == 0) {
            store.dispatch().invoke(
                StatCategoriesLoadedAction(
                    error = IllegalArgumentException("Missing a draftGroup ID argument.")
                )
            )

            store.dispatch().invoke(
                PlayerPicksLoadedAction(
                    error = ApiError(message = "Failed to load player picks."),
                    includeCompetitions = false
                )
            )
        } else {
            // The action's overrideContestFilter flag is forwarded along with the id.
            val result1 = repository.getPlayerPicks(draftGroupIdToUse, action.overrideContestFilter)
            if (result1.isSuccess()) {
                val playerPicksResponse = result1.body() as PlayerPicksByDraftGroupResponseV3

                // The selected id is response.mainDraftGroupId in both override modes; the
                // middleware's SelectDraftGroupAction branch fetches entry details for it.
                store.dispatch().invoke(SelectDraftGroupAction(draftGroupId = response.mainDraftGroupId))

                // Stat categories are ordered by sortOrder and reset to INACTIVE pills with count
                // 0, so every load starts the filter list from zero counts.
                val firstLoadedPickCountList = playerPicksResponse.statCategories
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

                // overrideContestFilter on this action takes the action's isTransparentRefresh
                // flag; includeCompetitions is true.
                store.dispatch().invoke(
                    PlayerPicksLoadedAction(
                        draftGroupId = response.mainDraftGroupId,
                        playerPicks = playerPicksResponse.playerPicks,
                        glossaryTerms = playerPicksResponse.glossaryTerms,
                        legalText = playerPicksResponse.minimumPlayRequirementText,
                        legalTextUrl = playerPicksResponse.minimumPlayRequirementLink,
                        legalTextUrlTitle = playerPicksResponse.minimumPlayRequirementLinkTitle,
                        userLineupRequirements = playerPicksResponse.userLineupRequirements,
                        includeCompetitions = true,
                        overrideContestFilter = action.isTransparentRefresh,
                        playerIndicatorDetail = playerPicksResponse.indicatorDetail
                    )
                )
            }
            // The error-code and failure checks run whether or not the success branch ran, so each
            // reported outcome dispatches its own pair of errors; the ApiError gets the code's
            // text as its first argument.
            result1.errorCode()?.let {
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
                DkLog.logError(PICK_EXPERIENCE_TAG, "Error from DraftGroupPlayerPicksResponse: Missing a draftGroup ID argument.", null)
            }
            // A non-null failure dispatches network-failure errors to the same two slices and
            // logs.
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
                DkLog.logError(PICK_EXPERIENCE_TAG, "Failure from MainDraftGroupResponse: Missing a draftGroup ID argument.", null)
            }
        }
    }
    // Errors on the first request reach only the sport leagues and draft groups slices; no picks
    // or stat categories action is dispatched on this path.
    result.errorCode()?.let {
        store.dispatch().invoke(
            SportLeaguesLoadedAction(
                error = IllegalArgumentException("Missing a draftGroup ID argument.")
            )
        )
        store.dispatch().invoke(
            DraftGroupsLoadedAction(
                error = IllegalArgumentException("Missing a draftGroup ID argument.")
            )
        )
        DkLog.logError(PICK_EXPERIENCE_TAG, "Error from MainDraftGroupResponse: Missing a draftGroup ID argument.", null)
    }
    // The failure case uses the same two slices with a network message.
    result.failure()?.let {
        store.dispatch().invoke(
            SportLeaguesLoadedAction(
                error = IllegalArgumentException("Network call failure.")
            )
        )
        store.dispatch().invoke(
            DraftGroupsLoadedAction(
                error = IllegalArgumentException("Network call failure.")
            )
        )
        DkLog.logError(PICK_EXPERIENCE_TAG, "Failure from MainDraftGroupResponse.", null)
    }
}
