/*
 * Builds the remote config store at injection and, for the app's lifetime, turns refresh triggers
 * into a fetch-and-activate of the config the store holds. The initialization middleware handles
 * setup, and refresh results return to the store through OnFetchCompleteListener.
 */
package com.jalvolia.minotia.common.featureflag

import com.jalvolia.minotia.appconfig.AppConfigSystem
import com.jalvolia.minotia.featureflag.OnFetchCompleteListener
import com.jalvolia.minotia.featureflag.createFRCInitializationMiddleware
import com.jalvolia.redux.Store
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.createStore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Holds the Firebase Remote Config store. A refresh request fetches and activates the config
 * again and reports it as received.
 */
@Singleton
class FRCFeatureFlagSystem @Inject constructor(appConfigSystem: AppConfigSystem) {
    val store: Store<FRCFeatureFlagState> = createStore(
        FRCFeatureFlagSystemActionReducer(this),
        FRCFeatureFlagState(),
        applyMiddleware(listOf(createFRCInitializationMiddleware(appConfigSystem))),
    )

    /**
     * store.state is read only once here. The Trigger is shared by every state copy, so this one
     * collector still sees requests made after the state changes.
     */
    init {
        CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
            store.state.refreshRequests.requests.collect {
                // The config is read on each request, so a request made before ConfigReceived does
                // nothing.
                store.state.config?.let { config ->
                    config.fetchAndActivate().addOnCompleteListener(OnFetchCompleteListener(store, config))
                }
            }
        }
    }
}
