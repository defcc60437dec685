/*
 * Turns the result of a one-shot Remote Config fetch task into store actions, like the real-time
 * listener does. It also sets the system status to ready or failed.
 */
package com.jalvolia.minotia.featureflag

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.jalvolia.minotia.common.featureflag.FRCFeatureFlagAction
import com.jalvolia.minotia.common.featureflag.FRCFeatureFlagState
import com.jalvolia.minotia.common.featureflag.FRCSystemStatus
import com.jalvolia.redux.Store

/**
 * Reports a finished fetch: on success the config is received and every key counts as updated;
 * on failure the error is kept and the status says so.
 */
class OnFetchCompleteListener(
    private val store: Store<FRCFeatureFlagState>,
    private val remoteConfig: FirebaseRemoteConfig,
) : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        if (task.isSuccessful) {
            store.dispatch(FRCFeatureFlagAction.ConfigReceived(remoteConfig))
            store.dispatch(FRCFeatureFlagAction.StatusReceived(FRCSystemStatus.INITIALIZED_AND_READY))
            // A fetch carries no list of changed keys, so the update is built from every key the
            // config holds. For example, a config holding keys a and b gives an update that names
            // both a and b.
            store.state.configUpdates.value = ConfigUpdate.create(remoteConfig.getAll().keys)
        } else {
            store.dispatch(FRCFeatureFlagAction.ErrorReceived(task.exception))
            // The error is dispatched before the status, so the state already holds the cause when
            // the failure status arrives.
            store.dispatch(FRCFeatureFlagAction.StatusReceived(FRCSystemStatus.FAILED_TO_INITIALIZE))
        }
    }
}
