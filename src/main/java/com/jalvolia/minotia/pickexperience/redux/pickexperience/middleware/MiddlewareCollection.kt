/*
 * Builds the pick experience store's middleware from injected services; each one runs its work in
 * the scope passed to collect and on the IO dispatcher. Each entry wraps a function that takes the
 * store as Store<Any>, the next function and the action. The lobby-load and reuse-picks entries
 * pass the action on themselves after their function runs. The outage and fill-rate entries hand
 * next to the wrapped function and do not call it themselves. The outage entry also dispatches a
 * new outage request on CloseBottomSheetAction.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

import com.jalvolia.minotia.common.featureflag.FrcFeatureFlagManager
import com.jalvolia.minotia.common.pusher.PubSubPusherClient
import com.jalvolia.minotia.common.util.DispatcherProvider
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.CloseBottomSheetAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.CxOutageRequestAction
import com.jalvolia.minotia.pickexperience.repository.PickExperienceRepository
import com.jalvolia.minotia.siteexp.SiteExperienceProvider
import com.jalvolia.redux.Action
import com.jalvolia.redux.Middleware
import com.jalvolia.redux.Store
import com.jalvolia.redux.createMiddleware
import com.minotia.api.MinoTiaEntryService
import com.minotia.api.staticfiles.S3Service
import com.minotia.model.frc.CxOutageConfig
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope

/**
 * The middleware of the pick experience store, run in the store's scope: the lobby loads and the
 * outage banner's feed, read with every full load (its URL from the remote config, kept to the user's site experience),
 * and the contests' remaining plays (the fill rate).
 */
class MiddlewareCollection @Inject constructor(
    private val repository: PickExperienceRepository,
    private val s3Service: S3Service,
    private val siteExperienceProvider: SiteExperienceProvider,
    private val featureFlags: FrcFeatureFlagManager,
    private val entryService: MinoTiaEntryService,
    private val pusherClient: PubSubPusherClient,
) {
    /**
     * The wrapped functions are typed on a store of Any state, so each store is cast to Store<Any>
     * unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    fun collect(scope: CoroutineScope): List<Middleware<PickExperienceState>> {
        val api = PickExperienceMiddlewareLambda(scope, DispatcherProvider.io(), repository, pusherClient)
        // Site experience and config are passed as lambdas, so each call reads the current values.
        // A missing config falls back to a default CxOutageConfig().
        val cxOutage = CxOutageBannerMiddlewareFunction(
            scope,
            DispatcherProvider.io(),
            s3Service,
            { siteExperienceProvider.siteExperience },
            { featureFlags.getConfig(CxOutageConfig::class.java, "CxOutageConfig") ?: CxOutageConfig() },
        )
        val fillRate = ContestFillRateMiddlewareFunction(entryService, scope, DispatcherProvider.io())
        // Curried: given a store it returns a function of next, which in turn returns a function
        // of the action.
        val reusePicks = createReusePicksMiddleware()
        return listOf(
            createMiddleware { store, next, action: Action ->
                api(store as Store<Any>, next, action)
                next(action)
            },
            createMiddleware { store, next, action: Action ->
                cxOutage(store as Store<Any>, next, action)
                // Every full load of the lobby (its start, a refresh) reads the outage feed again.
                if (action is CloseBottomSheetAction) store.dispatch(CxOutageRequestAction)
            },
            createMiddleware { store, next, action: Action -> fillRate(store as Store<Any>, next, action) },
            // The reuse picks middleware never calls next itself: the action goes on after it.
            createMiddleware { store, next, action: Action -> reusePicks(store as Store<Any>)(next)(action); next(action) },
        )
    }
}
