/*
 * Suspending wrapper that loads pick groups for a sport league key by calling
 * getPickGroupsBySportLeagueKey with only the key and its collaborators filled in.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

import com.jalvolia.minotia.common.pusher.PusherClient
import com.jalvolia.redux.Store
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import com.jalvolia.minotia.pickexperience.repository.PickExperienceRepository

/**
 * Loads the pick groups for the selected sport league.
 */
suspend fun handleUpdateSportLeagueSelectionUsingPickGroup(
  store: Store<Any>,
  repository: PickExperienceRepository,
  pusherClient: PusherClient?,
  sportLeagueKey: String,
  scope: CoroutineScope,
  ioDispatcher: CoroutineContext
) {
  // The three positions after the key, which loadAllPickablesWithSportLeague fills from the
  // action's draft group id, sport league key and pick group ids, are null here, and the final
  // flag is false.
  getPickGroupsBySportLeagueKey(store, repository, pusherClient, sportLeagueKey, null, null, null, scope, ioDispatcher, false)
}
