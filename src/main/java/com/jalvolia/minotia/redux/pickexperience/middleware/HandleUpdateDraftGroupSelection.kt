/*
 * Loads player picks for one chosen draft group and fills the selection, stat categories and picks
 * slices, in that order. On an error code or failure it instead sends errors to the stat
 * categories and picks slices and logs. The middleware launches it only for a non-null, non-zero
 * id from UpdateDraftGroupSelectionAction, including the one handleUpdateAllPlayerPicks
 * dispatches.
 */
package com.jalvolia.minotia.redux.pickexperience.middleware

import a6.ApiError
import a6.PlayerPicksLoadedAction
import a6.SelectDraftGroupAction
import a6.StatCategoriesLoadedAction
import androidx.compose.foundation.gestures.m
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.minotia.model.api.PlayerPicksByDraftGroupResponseV3
import com.jalvolia.redux.ReduxStore
import v4.PlayerPickCount
import w5.PickExperienceRepository

internal suspend fun handleUpdateDraftGroupSelection(
    repository: PickExperienceRepository,
    draftGroupId: Int?,
    store: ReduxStore<Any>
) {
    // The id goes through m.M for the request and the selection, while PlayerPicksLoadedAction
    // below receives the raw draftGroupId. The second argument is false, whereas the load-all path
    // forwards overrideContestFilter.
    val result = repository.getPlayerPicks(m.M(draftGroupId), false)
    if (result.isSuccess()) {
        val response = result.body() as PlayerPicksByDraftGroupResponseV3

        store.dispatch().invoke(SelectDraftGroupAction(draftGroupId = m.M(draftGroupId)))

        // Sorted by sortOrder and reset to INACTIVE with count 0, as in the other loaders.
        val firstLoadedPickCountList = response.statCategories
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
        store.dispatch().invoke(
            PlayerPicksLoadedAction(
                draftGroupId = draftGroupId,
                playerPicks = response.playerPicks,
                glossaryTerms = response.glossaryTerms,
                legalText = response.minimumPlayRequirementText,
                legalTextUrl = response.minimumPlayRequirementLink,
                legalTextUrlTitle = response.minimumPlayRequirementLinkTitle,
                userLineupRequirements = response.userLineupRequirements,
                playerIndicatorDetail = response.indicatorDetail
            )
        )

    }
    // Evaluated even after success; the picks error message embeds the code, so a code of 404
    // gives "Http 404".
    result.errorCode()?.let {
        store.dispatch().invoke(
            StatCategoriesLoadedAction(
                error = IllegalArgumentException("Missing a draftGroup ID argument.")
            )
        )
        store.dispatch().invoke(
            PlayerPicksLoadedAction(
                error = ApiError(message = "Http $it")
            )
        )
        DkLog.logError(PICK_EXPERIENCE_TAG, "Error from DraftGroupPlayerPicksResponse: Missing a draftGroup ID argument.", null)
    }
    // A non-null failure sends network-failure errors to both slices and logs.
    result.failure()?.let {
        store.dispatch().invoke(
            StatCategoriesLoadedAction(
                error = IllegalArgumentException("Network call failure.")
            )
        )
        store.dispatch().invoke(
            PlayerPicksLoadedAction(
                error = ApiError(message = "Network call failure.")
            )
        )
        DkLog.logError(PICK_EXPERIENCE_TAG, "Failure from DraftGroupPlayerPicksResponse.", null)
    }
}
