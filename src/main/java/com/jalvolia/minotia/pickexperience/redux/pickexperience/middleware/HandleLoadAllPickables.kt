/*
 * Suspending entry point that passes its store, repository, optional pusher client, optional pick
 * group id, scope and dispatcher unchanged to getMainPickGroups, adding no logic of its own.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

import com.jalvolia.minotia.common.pusher.PusherClient
import com.jalvolia.redux.Store
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import com.jalvolia.minotia.pickexperience.repository.PickExperienceRepository

/**
 * Loads the main pick groups, optionally focused on the given pick group.
 */
suspend fun handleLoadAllPickables(
  store: Store<Any>,
  repository: PickExperienceRepository,
  pusherClient: PusherClient?,
  pickGroupId: Int?,
  scope: CoroutineScope,
  ioDispatcher: CoroutineContext
) {
  // The boolean in fifth position is fixed to false, and a null pickGroupId is passed on as it is.
  getMainPickGroups(store, repository, pusherClient, pickGroupId, false, scope, ioDispatcher)
}
