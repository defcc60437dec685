/*
 * Describes the graph's contract in three parts. A builder takes the host's inputs. Provision
 * methods hand the SDK its shared services. Inject methods fill the members of objects the graph
 * does not construct. Site experience and environment arrive as flows, which the logout client and
 * the bot coordinator take as they are.
 */
package com.jalvolia.accountplatform.di

import android.app.Application
import com.jalvolia.accountplatform.AccountPlatformSession
import com.jalvolia.accountplatform.AccountPlatformViewModel
import com.jalvolia.accountplatform.botman.BotManagerConfigurationOwner
import com.jalvolia.accountplatform.botman.BotManagerCoordinator
import com.jalvolia.accountplatform.core.featureflag.FeatureFlags
import com.jalvolia.accountplatform.core.model.APAppInfo
import com.jalvolia.accountplatform.core.model.APDeviceInfo
import com.jalvolia.accountplatform.core.model.APEnvironment
import com.jalvolia.accountplatform.fdlp.di.FdlpComponent
import com.jalvolia.accountplatform.login.LoginManager
import com.jalvolia.accountplatform.logout.LogoutConfig
import com.jalvolia.accountplatform.logout.LogoutManager
import com.jalvolia.accountplatform.productconfig.APProductConfigService
import com.jalvolia.accountplatform.promos.PromoManager
import com.jalvolia.accountplatform.util.LocalStorage
import com.jalvolia.tracking.manager.TrackingManager
import kotlinx.coroutines.flow.Flow

/**
 * The SDK's object graph over [AccountPlatformModule], [BotmanModule], LoginModule and
 * ProductConfigModule, with [FdlpComponent] below it. [DaggerSdkComponent] is Dagger's output for
 * it and is kept as checked in, so this interface carries no @Component for kapt to generate a
 * second one from.
 */
internal interface SdkComponent {

    /** Every input is required; `build()` names the first one missing. */
    interface Builder {
        /**
         * The host's application, which the modules also bind as the Context.
         */
        fun application(application: Application): Builder
        fun setAppInfo(setAppInfo: APAppInfo): Builder
        fun setDeviceInfo(setDeviceInfo: APDeviceInfo): Builder
        /**
         * Passed as a flow rather than a value and handed on unchanged to the logout API client.
         */
        fun setSiteExperience(setSiteExperience: Flow<String>): Builder
        fun setEnvironmentFlow(setEnvironmentFlow: Flow<@JvmWildcard APEnvironment>): Builder
        fun setLogoutConfig(setLogoutConfig: LogoutConfig): Builder
        fun setLocalStorage(setLocalStorage: LocalStorage): Builder
        fun setTrackingManager(setTrackingManager: TrackingManager): Builder
        fun setPromoManager(setPromoManager: PromoManager): Builder
        /**
         * Hosts without flags can pass DefaultFeatureFlags, which answers false to every name.
         */
        fun setFeatureFlags(setFeatureFlags: FeatureFlags): Builder
        fun build(): SdkComponent
    }

    fun trackingManager(): TrackingManager
    fun promoManager(): PromoManager
    fun localStorage(): LocalStorage
    fun productConfigManager(): APProductConfigService
    fun botManagerCoordinator(): BotManagerCoordinator
    fun loginService(): LoginManager
    fun botManagerConfigurationOwner(): BotManagerConfigurationOwner
    /**
     * Returns a factory, so each FdlpComponent is created on demand under this graph.
     */
    fun fdlpComponent(): FdlpComponent.Factory

    /**
     * Members injection fills the injectable fields of an instance built elsewhere, and must run
     * before those fields are used.
     */
    fun inject(accountPlatformSession: AccountPlatformSession)
    fun inject(logoutManager: LogoutManager)
    fun inject(accountPlatformViewModel: AccountPlatformViewModel)
}
