/*
 * Suspending wrapper that hands a selected, non-null pick group id and its collaborators straight
 * to getPickables, adding no logic of its own.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

import com.jalvolia.minotia.common.pusher.PusherClient
import com.jalvolia.redux.Store
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import com.jalvolia.minotia.pickexperience.repository.PickExperienceRepository

/**
 * Updates the pickables for the selected pick group.
 */
suspend fun handleUpdatePickGroupSelection(
  store: Store<Any>,
  repository: PickExperienceRepository,
  pusherClient: PusherClient?,
  pickGroupId: Int,
  scope: CoroutineScope,
  ioDispatcher: CoroutineContext
) {
  // Argument order differs from this function's own parameters, because the fixed false flag goes
  // last, after ioDispatcher.
  getPickables(store, repository, pusherClient, pickGroupId, scope, ioDispatcher, false)
}
