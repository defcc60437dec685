/*
 * Opens the pick screen on a given sport league and, when possible, on a requested draft group,
 * optionally applying a stat filter and displayed keys from the action. It first resolves a
 * missing sportLeagueKey from the sport abbreviation, then chains league draft groups, main draft
 * group and player picks requests. It dispatches the draft group list, selection, stat categories,
 * filter, picks, displayed keys and a PillTappedAction, in that order. Any failure after the key
 * is known is reported as a single LoadErrorAction rather than as per-slice errors. The resolved
 * key is written back into the shared Ref, so the error messages show it.
 */
package com.jalvolia.minotia.redux.pickexperience.middleware

import a6.DraftGroupsLoadedAction
import a6.LoadErrorAction
import a6.LoadFilteredPicksAction
import a6.PlayerPicksLoadedAction
import a6.SelectDraftGroupAction
import a6.SetDisplayedKeysAction
import a6.SetStatFilterAction
import a6.PillTappedAction
import a6.StatCategoriesLoadedAction
import androidx.activity.r_2
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.minotia.model.api.MainDraftGroupResponse
import com.jalvolia.minotia.model.api.PlayerPicksByDraftGroupResponseV3
import com.jalvolia.minotia.model.api.SportLeagueDraftGroupsResponse
import com.jalvolia.redux.ReduxStore
import kotlin.jvm.internal.Ref
import p5.ContestEntry
import v4.PlayerPickCount
import w5.PickExperienceRepository

internal suspend fun loadWithSportLeague(
    sportLeagueKey: Ref.ObjectRef<String?>,
    action: LoadFilteredPicksAction,
    repository: PickExperienceRepository,
    store: ReduxStore<Any>
) {
    // Without a sport league key, resolve it from the sport abbreviation.
    if (sportLeagueKey.element.isNullOrEmpty() && !action.sport.isNullOrEmpty()) {
        // Resolution only runs when no key was given but a sport was; the middleware rejects the
        // case where both are missing. The action's draftGroupId, possibly null, is used for this
        // lookup.
        val result0 = repository.getMainDraftGroup(action.draftGroupId)
        if (result0.isSuccess()) {
            val response0 = result0.body() as MainDraftGroupResponse

            // Matches the first league whose abbreviation equals action.sport exactly. If none
            // matches, the key becomes null, the let block below is skipped and nothing is
            // dispatched. A non-success resolution request leaves the key as it was and dispatches
            // no error.
            val sportLeague = response0.sportLeagues.find {
                it.league.leagueAbbreviation == action.sport
            }
            sportLeagueKey.element = sportLeague?.sportLeagueKey
        }
    }

    sportLeagueKey.element?.let {
        // it is the resolved key, and it still is in PillTappedAction below because the inner let
        // blocks have closed by then.
        val result = repository.getSportLeagueDraftGroups(it)
        if (result.isSuccess()) {
            val response = result.body() as SportLeagueDraftGroupsResponse

            val mainDraftGroupId =  response.mainDraftGroupId
            // The league's main id is requested without a zero check; only the id chosen below is
            // checked.
            val result1 = repository.getMainDraftGroup(mainDraftGroupId)
            if (result1.isSuccess()) {
                val response1 = result1.body() as MainDraftGroupResponse

                // Example: a request for 42 with groups 40 and 41 is absent, so the main id is
                // used; a null request also counts as absent because no id equals null.
                val requestedDraftGroupId = action.draftGroupId
                val isDraftGroupPresent: Boolean =
                    response1.draftGroups.any { it.draftGroupId == requestedDraftGroupId }
                val draftGroupId =
                    if (requestedDraftGroupId != null && isDraftGroupPresent) requestedDraftGroupId else response1.mainDraftGroupId
                val draftGroupEntries = response1.draftGroups.map { dg ->
                    val relatedCompetitions = response1.competitions
                        .filter { dg.gameSet.competitionIds.contains(it.competitionId) }
                    // When the requested group is present it alone is ACTIVE; otherwise the group
                    // with sortOrder 1 is ACTIVE, which the code does not tie to the main id that
                    // gets selected. Competitions are not sorted by start time here.
                    ContestEntry(
                        id = dg.draftGroupId,
                        gameTypeId = dg.gameTypeId,
                        startDate = dg.minStartTime,
                        competitions = relatedCompetitions,
                        status = when {
                            isDraftGroupPresent && dg.draftGroupId == draftGroupId -> PillStatus.ACTIVE
                            !isDraftGroupPresent && dg.sortOrder == 1 -> PillStatus.ACTIVE
                            else -> PillStatus.INACTIVE
                        },
                        expanded = r_2.U(false),
                        contestsStartingTerm = dg.contestsStartingTerm,
                        contestsStartingTermSuffix = dg.contestsStartingTermSuffix,
                        gameStyleName = response1.gameTypeSummaryById[dg.gameTypeId]?.gameStyleName
                            ?: "",
                        isSingleCompetition = dg.gameSet.competitionIds.size == 1,
                        isPlayerPoolFinalized = dg.isPlayerPoolFinalized
                    )
                }
                store.dispatch().invoke(
                    DraftGroupsLoadedAction(
                        draftGroups = draftGroupEntries,
                        competitions = response1.competitions
                    )
                )

                // A chosen id of 0 skips the picks request and dispatches one LoadErrorAction.
                if (draftGroupId != 0) {
                    val result2 = repository.getPlayerPicks(draftGroupId, false)
                    if (result2.isSuccess()) {
                        val response2 = result2.body() as PlayerPicksByDraftGroupResponseV3

                        // Dispatched before the stat and pick actions, as in
                        // handleLoadAllPlayerPicks.
                        store.dispatch().invoke(SelectDraftGroupAction(draftGroupId = draftGroupId))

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

                        // The optional stat filter is dispatched after StatCategoriesLoadedAction
                        // and before PlayerPicksLoadedAction.
                        action.statFilter?.let {
                            store.dispatch()
                                .invoke(SetStatFilterAction(it))
                        }

                        store.dispatch().invoke(
                            PlayerPicksLoadedAction(
                                draftGroupId = draftGroupId,
                                playerPicks = response2.playerPicks,
                                glossaryTerms = response2.glossaryTerms,
                                legalText = response2.minimumPlayRequirementText,
                                legalTextUrl = response2.minimumPlayRequirementLink,
                                legalTextUrlTitle = response2.minimumPlayRequirementLinkTitle,
                                userLineupRequirements = response2.userLineupRequirements,
                                playerIndicatorDetail = response2.indicatorDetail
                            )
                        )
                        // Displayed keys, when given, follow the picks; the final PillTappedAction
                        // carries the resolved league key.
                        action.displayedKeys?.let {
                            store.dispatch().invoke(
                                SetDisplayedKeysAction(
                                    keys = it
                                )
                            )
                        }
                        store.dispatch()
                            .invoke(PillTappedAction(sportLeagueKey = it))
                    }
                    // A failure or an error code on the picks request each dispatch a
                    // LoadErrorAction naming the key, without a log line.
                    result2.failure()?.let {
                        val error = IllegalArgumentException("Error loading with sportLeagueKey: ${sportLeagueKey.element}")

                        store.dispatch().invoke(
                            LoadErrorAction(
                                error = error
                            )
                        )
                    }
                    result2.errorCode()?.let {
                        val error = IllegalArgumentException("Error loading with sportLeagueKey: ${sportLeagueKey.element}")

                        store.dispatch().invoke(
                            LoadErrorAction(
                                error = error
                            )
                        )
                    }
                } else {
                    val error = IllegalArgumentException("Error loading with draftGroupId 0")
                    store.dispatch().invoke(
                        LoadErrorAction(
                            error = error
                        )
                    )
                }
            } else {
                // This else covers any non-success main draft group result with one
                // LoadErrorAction and a log, with no separate error-code and failure checks.
                val error = IllegalArgumentException("Error loading with sportLeagueKey: ${sportLeagueKey.element}")
                store.dispatch().invoke(
                    LoadErrorAction(
                        error = error
                    )
                )
                DkLog.logError(PICK_EXPERIENCE_TAG, "Error loading with sportLeagueKey: ${sportLeagueKey.element}", null)
            }
        }
        // Outcomes of the league draft groups request are checked independently of its success
        // branch; each dispatches a LoadErrorAction and logs.
        result.errorCode()?.let {
            val error = IllegalArgumentException("Error loading with sportLeagueKey: ${sportLeagueKey.element}")
            store.dispatch().invoke(
                LoadErrorAction(
                    error = error
                )
            )

            DkLog.logError(PICK_EXPERIENCE_TAG, "Error loading with sportLeagueKey: ${sportLeagueKey.element}", null)
        }
        result.failure()?.let {
            val error = IllegalArgumentException("Error loading with sportLeagueKey: ${sportLeagueKey.element}")
            store.dispatch().invoke(
                LoadErrorAction(
                    error = error
                )
            )
            DkLog.logError(
                PICK_EXPERIENCE_TAG,
                "Error loading with sportLeagueKey: ${sportLeagueKey.element}",
                null
            )
        }
    }
}
