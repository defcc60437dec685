/*
 * Wires the injected services into one PickSlipMiddlewareFunction for the store: entry calls on
 * the entry service, the user refresh through UserAuthSystem, and the location check through
 * ExternalGeolocationClient with the entry's scope.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

import com.jalvolia.minotia.common.system.RefreshUserAuth
import com.jalvolia.minotia.common.system.UserAuthSystem
import com.jalvolia.minotia.common.util.DispatcherProvider
import com.jalvolia.minotia.geolocation.ExternalGeolocationClient
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.redux.Action
import com.jalvolia.redux.Middleware
import com.jalvolia.redux.Store
import com.jalvolia.redux.createMiddleware
import com.minotia.api.MinoTiaEntryService
import com.minotia.webview.KnownLinks
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope

/**
 * The pick slip's middleware of the pick experience store (PickSlipMiddlewareFunction): the
 * proposal and the entry on pick6-entry, run in the store's scope. An entry refreshes the user (its
 * balance). The links are the app's known help pages; an entry waits for the pick slip's location
 * check (a licence and the device's location) first.
 */
class PickSlipMiddlewareFactory @Inject constructor(
    private val entryService: MinoTiaEntryService,
    private val userAuthSystem: UserAuthSystem,
    private val geolocationClient: ExternalGeolocationClient,
) {
    /**
     * Needed for the cast of the store to Store<Any> below.
     */
    @Suppress("UNCHECKED_CAST")
    fun create(scope: CoroutineScope): Middleware<PickExperienceState> {
        // One KnownLinks per create call; the link lambdas read its properties each time they are
        // invoked.
        val links = KnownLinks()
        val pickSlip = PickSlipMiddlewareFunction(
            scope,
            entryService,
            DispatcherProvider.io(),
            { links.partialEntryInfo },
            { links.entryDistributionInfo },
            { links.playerLimits },
            { false },
            { userAuthSystem.userAuth().dispatch(RefreshUserAuth(false)) },
            { _, entryScope -> geolocationClient.refreshPickSlip(entryScope) },
        )
        // The pick slip function runs on each action before next passes it on to the reducers, so
        // it still sees the state that action has not yet changed.
        return createMiddleware { store, next, action: Action ->
            pickSlip(store as Store<Any>, next, action)
            next(action)
        }
    }
}
