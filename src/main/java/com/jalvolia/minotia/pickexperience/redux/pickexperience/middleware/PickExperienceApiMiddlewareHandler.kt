package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

import com.jalvolia.minotia.common.pusher.PusherClient
import com.jalvolia.minotia.pickexperience.repository.PickExperienceRepository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * The lobby's load middleware as a (store, next, action) function; without a scope its loads run
 * in one of [ioDispatcher].
 */
internal fun createPickExperienceApiMiddlewareHandler(
    scope: CoroutineScope?,
    pusher: PusherClient?,
    ioDispatcher: CoroutineContext,
    repository: PickExperienceRepository,
) = PickExperienceMiddlewareLambda(scope ?: CoroutineScope(ioDispatcher), ioDispatcher, repository, pusher)
