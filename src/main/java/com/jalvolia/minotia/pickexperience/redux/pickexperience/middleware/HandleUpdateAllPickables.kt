package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

import com.jalvolia.minotia.pickexperience.model.api.pick6.PickGroupsBySportLeagueResponse
import com.jalvolia.redux.Store
import com.jalvolia.minotia.pickexperience.repository.PickExperienceRepository
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ApiError
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ClearLineupAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.CloseBottomSheetAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.FiltersLoadedAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.HomeLoadAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ResetFilterAction

/**
 * This function finds the updated pickGroups for the user's stored sportLeague, and updates the
 * store with the relevant parts of their lineup, if appropriate.
 */
suspend fun handleUpdateAllPickables(
  repository: PickExperienceRepository,
  sportLeagueKey: String,
  store: Store<Any>,
  draftGroupId: Int?
) {
  val pickGroupsResponse = repository.getPickGroupsBySportLeague(sportLeagueKey)
  if (pickGroupsResponse.isSuccess()) {
    // The cast assumes a successful result always carries a PickGroupsBySportLeagueResponse;
    // anything else throws here.
    val response = pickGroupsResponse.getOrNull() as PickGroupsBySportLeagueResponse
    // A null draftGroupId never matches, so a lineup without a draft group always takes the
    // clear-or-close path below.
    if (response.pickGroups.any { draftGroupId != null && it.pickGroupId == draftGroupId }) {
      // We matched their lineup, reset the filter.
      store.getDispatcher().invoke(ResetFilterAction(true, draftGroupId))
    } else {
      // Else if not entirely, try to partially reset.
      if (response.pickGroups.isNotEmpty()) {
        // We found other pickGroups, clear the selections.
        store.getDispatcher().invoke(ClearLineupAction(sportLeagueKey = sportLeagueKey, force = true))
      } else {
        // We found no pickGroups. Close if opened.
        store.getDispatcher().invoke(CloseBottomSheetAction(null))
      }
    }
  }

  // Error and failure each dispatch to both home and filters so neither screen is left waiting on
  // a load that will not come.
  pickGroupsResponse.getErrorOrNull()?.let {
    store.getDispatcher().invoke(HomeLoadAction(ApiError("Missing a pickGroup ID argument.", 1)))
    store.getDispatcher().invoke(FiltersLoadedAction(IllegalArgumentException("Missing a pickGroup ID argument.")))
    logError("Error from %s: Missing a pickGroup ID argument.", "PickGroupBySportLeagueQuery")
  }
  // These checks are independent of the success branch, so a result reporting both would dispatch
  // both sets of actions.
  pickGroupsResponse.getFailureOrNull()?.let {
    store.getDispatcher().invoke(HomeLoadAction(ApiError("Network call failure.", 1)))
    store.getDispatcher().invoke(FiltersLoadedAction(IllegalArgumentException("Network call failure.")))
    logError("Failure from %s.", "PickGroupBySportLeagueQuery")
  }
}
