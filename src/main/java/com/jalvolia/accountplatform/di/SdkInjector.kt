/*
 * Assembles the SDK's dependency graph as a side effect of construction. The host's app and device
 * info, environment and site-experience flows, logout config, storage, tracking, promos and
 * feature flags are all handed to the Dagger component builder. The built component is then passed
 * to InjectorProvider, where the rest of the SDK draws from it.
 */
package com.jalvolia.accountplatform.di

import android.app.Application
import com.jalvolia.accountplatform.core.featureflag.FeatureFlags
import com.jalvolia.accountplatform.core.model.APAppInfo
import com.jalvolia.accountplatform.core.model.APDeviceInfo
import com.jalvolia.accountplatform.core.model.APEnvironment
import com.jalvolia.accountplatform.logout.LogoutConfig
import com.jalvolia.accountplatform.promos.PromoManager
import com.jalvolia.accountplatform.util.LocalStorage
import com.jalvolia.tracking.manager.TrackingManager
import kotlinx.coroutines.flow.StateFlow

/** Builds the SDK's graph from the host's inputs and registers it with [InjectorProvider]. */
internal class SdkInjector(
    application: Application,
    appInfo: APAppInfo,
    deviceInfo: APDeviceInfo,
    siteExperience: StateFlow<String>,
    apEnv: StateFlow<APEnvironment>,
    logoutConfig: LogoutConfig,
    localStorage: LocalStorage,
    trackingManager: TrackingManager,
    promoManager: PromoManager,
    featureFlags: FeatureFlags,
) {
    init {
        // The environment and site experience go in as StateFlows rather than plain values, so the
        // graph's users read whatever value is current instead of the value at construction.
        InjectorProvider.setInstance(
            DaggerSdkComponent.builder()
                .application(application)
                .setAppInfo(appInfo)
                .setDeviceInfo(deviceInfo)
                .setSiteExperience(siteExperience)
                .setEnvironmentFlow(apEnv)
                .setLogoutConfig(logoutConfig)
                .setLocalStorage(localStorage)
                .setTrackingManager(trackingManager)
                .setPromoManager(promoManager)
                .setFeatureFlags(featureFlags)
                .build(),
        )
    }
}
