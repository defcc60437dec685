/*
 * Actions of the remote config store: Initialize starts setup, and its outcomes come back as
 * ConfigReceived, StatusReceived or ErrorReceived for the reducer to record.
 */
package com.jalvolia.minotia.common.featureflag

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.jalvolia.redux.ReduxAction

/** The actions of the Firebase Remote Config store. */
sealed class FRCFeatureFlagAction : ReduxAction {
    /** Configures remote config on the settings' Firebase app and fetches it. */
    object Initialize : FRCFeatureFlagAction()
    /**
     * Carries the live FirebaseRemoteConfig instance that flag readers query later.
     */
    data class ConfigReceived(val config: FirebaseRemoteConfig) : FRCFeatureFlagAction()
    data class StatusReceived(val status: FRCSystemStatus) : FRCFeatureFlagAction()
    data class ErrorReceived(val error: Throwable?) : FRCFeatureFlagAction()
    object Refresh : FRCFeatureFlagAction()

    /** The answer to [Refresh]; no reducer handles it. */
    object Loaded : ReduxAction
}
