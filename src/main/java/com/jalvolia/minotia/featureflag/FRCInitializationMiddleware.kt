/*
 * Sets up a Firebase Remote Config instance when the feature-flag store receives Initialize, and
 * answers Refresh by dispatching Loaded. The fetch settings, the defaults, the first
 * fetch-and-activate and a live update listener are all applied to the same instance, and the
 * fetch and update listeners get the store so they can act on it. Every action, these two
 * included, is then passed on unchanged to nextDispatch.
 */
package com.jalvolia.minotia.featureflag

import com.jalvolia.minotia.R
import com.jalvolia.minotia.appconfig.AppConfigSystem
import com.jalvolia.minotia.common.featureflag.FRCFeatureFlagAction
import com.jalvolia.minotia.common.featureflag.FRCFeatureFlagState
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.Store
import com.jalvolia.redux.createMiddleware
import com.google.firebase.FirebaseApp
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

fun createFRCInitializationMiddleware(
    appConfigSystem: AppConfigSystem,
): (Store<FRCFeatureFlagState>) -> ((ReduxAction) -> Unit) -> (ReduxAction) -> Unit {
    return createMiddleware { store, nextDispatch, action ->
        when (action) {
            is FRCFeatureFlagAction.Initialize -> {
                // Uses the FirebaseApp registered under this name, which must already be
                // initialized or getInstance throws.
                Firebase.remoteConfig(FirebaseApp.getInstance("settingsApiFirebase"))
                    .apply {
                        setConfigSettingsAsync(
                            remoteConfigSettings {
                                // Production keeps the library's default interval, while other
                                // builds allow a fetch at most once per 3600 seconds (one hour).
                                minimumFetchIntervalInSeconds =
                                    if (appConfigSystem.isProduction()) ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS else 3600L
                            },
                        )
                        setDefaultsAsync(R.xml.remote_config_defaults)
                        fetchAndActivate().addOnCompleteListener(OnFetchCompleteListener(store, this))
                        addOnConfigUpdateListener(OnConfigUpdateListener(store, this))
                    }
            }
            is FRCFeatureFlagAction.Refresh -> store.dispatch(FRCFeatureFlagAction.Loaded)
            else -> null
        }
        return@createMiddleware nextDispatch(action)
    }
}
