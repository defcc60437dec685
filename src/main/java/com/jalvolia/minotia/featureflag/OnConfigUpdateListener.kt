/*
 * Bridges the Remote Config real-time listener into the redux store, so each update or error
 * becomes an action on the FRCFeatureFlagState store.
 */
package com.jalvolia.minotia.featureflag

import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.jalvolia.minotia.common.featureflag.FRCFeatureFlagAction
import com.jalvolia.minotia.common.featureflag.FRCFeatureFlagState
import com.jalvolia.redux.Store

/** Passes a real-time config update on to the store and to the collectors of its updates. */
class OnConfigUpdateListener(
    private val store: Store<FRCFeatureFlagState>,
    private val remoteConfig: FirebaseRemoteConfig,
) : ConfigUpdateListener {
    override fun onUpdate(configUpdate: ConfigUpdate) {
        store.dispatch(FRCFeatureFlagAction.ConfigReceived(remoteConfig))
        // Set after ConfigReceived has been dispatched, so the update is announced only once the
        // store has been handed the new config.
        store.state.configUpdates.value = configUpdate
    }

    /**
     * An error dispatches only its action; configUpdates is left as it was.
     */
    override fun onError(error: FirebaseRemoteConfigException) {
        store.dispatch(FRCFeatureFlagAction.ErrorReceived(error))
    }
}
