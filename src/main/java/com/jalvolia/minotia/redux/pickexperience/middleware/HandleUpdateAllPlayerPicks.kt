/*
 * Re-checks the current draft group after the sport league changes by fetching that league's draft
 * groups, then dispatches one follow-up action that the pick experience middleware handles with
 * its own request. An error code or failure on the fetch sends errors to the picks and stat
 * categories slices and is logged. The middleware only calls this with a non-empty key and a
 * non-null, non-zero current id.
 */
package com.jalvolia.minotia.redux.pickexperience.middleware

import a6.ApiError
import a6.LoadAllPlayerPicksAction
import a6.PlayerPicksLoadedAction
import a6.StatCategoriesLoadedAction
import a6.UpdateDraftGroupSelectionAction
import a6.UpdateSportLeagueSelectionAction
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.minotia.model.api.SportLeagueDraftGroupsResponse
import com.jalvolia.redux.ReduxStore
import w5.PickExperienceRepository

internal suspend fun handleUpdateAllPlayerPicks(
    repository: PickExperienceRepository,
    sportLeagueKey: String,
    store: ReduxStore<Any>,
    currentDraftGroupId: Int
) {
    val result = repository.getSportLeagueDraftGroups(sportLeagueKey)
    if (result.isSuccess()) {
        val response = result.body() as SportLeagueDraftGroupsResponse
        // Example: current id 12 with league groups 10 and 12 keeps 12 selected. With groups 10
        // and 11 the league selection is reloaded. With no groups, all picks are reloaded with a
        // null id, which the middleware's LoadAllPlayerPicksAction branch accepts.
        val draftGroupExists = response.draftGroups
            .any { it.draftGroupId == currentDraftGroupId }
        if (draftGroupExists) {
            // The current draft group is still offered for this league: keep it selected.
            store.dispatch().invoke(
                UpdateDraftGroupSelectionAction(
                    draftGroupId = currentDraftGroupId,
                    overrideContestFilter = true
                )
            )
        } else if (response.draftGroups.isNotEmpty()) {
            // Otherwise reload the league's own draft groups.
            store.dispatch().invoke(
                UpdateSportLeagueSelectionAction(
                    sportLeagueKey = sportLeagueKey,
                    overrideContestFilter = true
                )
            )
        } else {
            // No draft groups for the league: reload all player picks.
            store.dispatch().invoke(
                LoadAllPlayerPicksAction(
                    draftGroupId = null,
                    includeCompetitions = false
                )
            )
        }
    }
    // Checked independently of success; the picks error here is an ApiError with only a message.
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
    // A non-null failure dispatches the same pair with network messages and logs it.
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
