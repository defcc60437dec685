/*
 * Gives host apps one place to set up the account platform and reach its services. Initialize
 * builds an SdkInjector from the app's data, flows and managers, and the accessors fetch services
 * from the instance that InjectorProvider returns. Both initialize overloads pass the same
 * arguments through, except the promo manager, which one of them fixes to DefaultPromoManager.
 */
package com.jalvolia.accountplatform

import android.app.Application

import com.jalvolia.accountplatform.botman.BotManagerConfigurationOwner
import com.jalvolia.accountplatform.core.featureflag.DefaultFeatureFlags
import com.jalvolia.accountplatform.core.model.APAppInfo
import com.jalvolia.accountplatform.core.model.APDeviceInfo
import com.jalvolia.accountplatform.core.model.APEnvironment
import com.jalvolia.accountplatform.di.InjectorProvider
import com.jalvolia.accountplatform.di.SdkInjector
import com.jalvolia.accountplatform.login.LoginManager
import com.jalvolia.accountplatform.logout.LogoutConfig
import com.jalvolia.accountplatform.productconfig.APProductConfigService
import com.jalvolia.accountplatform.promos.DefaultPromoManager
import com.jalvolia.accountplatform.promos.PromoManager
import com.jalvolia.accountplatform.util.LocalStorage

import com.jalvolia.tracking.manager.TrackingManager
import com.jalvolia.accountplatform.core.featureflag.FeatureFlags

import kotlinx.coroutines.flow.StateFlow

/**
 * Entry point for using the AccountPlatform.
 */
object AccountPlatformSdk {

    /**
     * Variant for hosts without their own promo manager, where featureFlags falls back to
     * DefaultFeatureFlags.
     */
    fun initialize(
        application: Application,
        appInfo: APAppInfo,
        deviceInfo: APDeviceInfo,
        siteExperience: StateFlow<String>,
        environmentFlow: StateFlow<APEnvironment>,
        logoutConfig: LogoutConfig,
        localStorage: LocalStorage,
        trackingManager: TrackingManager,
        featureFlags: FeatureFlags = DefaultFeatureFlags()
    ) {
        // The injector is built but not stored here, so building it is the whole effect of this
        // call.
        SdkInjector(
            application = application,
            appInfo = appInfo,
            deviceInfo = deviceInfo,
            siteExperience = siteExperience,
            apEnv = environmentFlow,
            logoutConfig = logoutConfig,
            localStorage = localStorage,
            trackingManager = trackingManager,
            promoManager = DefaultPromoManager(),
            featureFlags = featureFlags
        )
    }

    /**
     * Variant that takes the host's own PromoManager in place of the default one.
     */
    fun initialize(
        application: Application,
        appInfo: APAppInfo,
        deviceInfo: APDeviceInfo,
        siteExperience: StateFlow<String>,
        environmentFlow: StateFlow<APEnvironment>,
        logoutConfig: LogoutConfig,
        localStorage: LocalStorage,
        trackingManager: TrackingManager,
        promoManager: PromoManager,
        featureFlags: FeatureFlags = DefaultFeatureFlags()
    ) {
        SdkInjector(
            application = application,
            appInfo = appInfo,
            deviceInfo = deviceInfo,
            siteExperience = siteExperience,
            apEnv = environmentFlow,
            logoutConfig = logoutConfig,
            localStorage = localStorage,
            trackingManager = trackingManager,
            promoManager = promoManager,
            featureFlags = featureFlags
        )
    }

    /**
     * Retrieve an instance of [BotManagerConfigurationOwner].
     */
    fun getBotManagerConfigurationOwner(): BotManagerConfigurationOwner {
        // Looks the owner up on each call instead of caching it.
        return InjectorProvider.getInstance().botManagerConfigurationOwner()
    }

    /**
     * These custom getters query the injector again on every access, so the two properties hold no
     * state of their own.
     */
    internal val loginManager: LoginManager get() {
        return InjectorProvider.getInstance().loginService()
    }

    internal val productConfigManager: APProductConfigService get() {
        return InjectorProvider.getInstance().productConfigManager()
    }
}
