package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

import com.jalvolia.minotia.common.util.DispatcherProvider
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.pickexperience.repository.PickExperienceRepository
import com.jalvolia.redux.Action
import com.jalvolia.redux.Middleware
import com.jalvolia.redux.Store
import com.jalvolia.redux.createMiddleware
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope

/** The middleware of the pick experience store: the lobby loads, run in the store's scope. */
class MiddlewareCollection @Inject constructor(
    private val repository: PickExperienceRepository,
) {
    fun collect(scope: CoroutineScope): List<Middleware<PickExperienceState>> {
        val api = PickExperienceMiddlewareLambda(scope, DispatcherProvider.io(), repository, null)
        return listOf(
            @Suppress("UNCHECKED_CAST")
            createMiddleware { store, next, action: Action ->
                api(store as Store<Any>, next, action)
                next(action)
            },
        )
    }
}
