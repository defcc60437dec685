package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

import com.jalvolia.minotia.common.pusher.PusherClient
import com.jalvolia.minotia.pickexperience.model.api.pick6.MainPickGroupsAndSportLeaguesResponse
import com.jalvolia.redux.Store
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import com.jalvolia.minotia.pickexperience.repository.PickExperienceRepository
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickablesAction

/**
 * Loads pickables for the parameters of the given action.
 */
suspend fun loadAllPickablesWithSportLeague(
  sportLeagueKey: String?,
  action: PickablesAction,
  repository: PickExperienceRepository,
  store: Store<Any>,
  pusherClient: PusherClient?,
  scope: CoroutineScope,
  ioDispatcher: CoroutineContext
): String? {
  // If we don't have the sport league already, attempt to fetch with the league abbreviation if available.
  val newSportLeagueKey = if (sportLeagueKey.isNullOrEmpty() && !action.leagueAbbreviation.isNullOrEmpty()) {
    // This lookup runs only when no key was passed in and an abbreviation exists; otherwise the
    // given key passes through unchanged.
    val sportLeaguesResponse = repository.getMainPickGroupsAndSportLeagues(action.draftGroupId)
    if (sportLeaguesResponse.isSuccess()) {
      (sportLeaguesResponse.getOrNull() as MainPickGroupsAndSportLeaguesResponse).sportLeagues.find {
        // An abbreviation with no matching league yields null, which skips the pickables query and
        // is returned to the caller.
        it.league.leagueAbbreviation == action.leagueAbbreviation
      }?.sportLeagueKey
    } else sportLeagueKey
  } else sportLeagueKey

  // If we have a sport league, now query pickables.
  newSportLeagueKey?.let {
    // The new key is the league to query, while action.sportLeagueKey is passed separately as the
    // action's own key.
    getPickGroupsBySportLeagueKey(
      store,
      repository,
      pusherClient,
      newSportLeagueKey,
      action.draftGroupId,
      action.sportLeagueKey,
      action.pickGroupIds,
      scope,
      ioDispatcher,
      action.forceReload
    )
  }

  // Return the new sport league key (nullable).
  return newSportLeagueKey
}
