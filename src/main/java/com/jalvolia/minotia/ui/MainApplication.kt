/*
 * Starts the app-wide services once per process in onCreate. The account platform SDK receives
 * app, device, site-experience and environment information and the shared TrackingManager. Then
 * the stored auth state is loaded in the background and analytics is started. Hilt fills the
 * @Inject fields during super.onCreate(), so nothing may read them before that call.
 */
package com.jalvolia.minotia.ui

import android.app.Application
import android.content.Context
import android.os.Build
import android.widget.Toast
import com.jalvolia.accountplatform.AccountPlatformSdk
import com.jalvolia.accountplatform.core.model.APAppInfo
import com.jalvolia.accountplatform.core.model.APDeviceInfo
import com.jalvolia.accountplatform.core.model.APEnvironment
import com.jalvolia.accountplatform.core.model.APOperator
import com.jalvolia.accountplatform.logout.LogoutConfig
import com.jalvolia.accountplatform.util.APLocalStorage
import com.jalvolia.minotia.analytics.AppAnalyticsManager
import com.jalvolia.pubsub.PubSubClient
import com.jalvolia.minotia.appconfig.AppConfigSystem
import com.jalvolia.minotia.appconfig.AppEnvironment
import com.jalvolia.minotia.common.system.UserAuthSystem
import com.jalvolia.minotia.siteexp.SiteExperienceProvider
import com.jalvolia.minotia.userAuth.UserAuthStateLoader
import com.jalvolia.redux.select
import com.jalvolia.tracking.manager.TrackingManager
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The app's Application: the root of Hilt's singleton component; it starts the account platform
 * and restores the stored auth state.
 */
@HiltAndroidApp(Application::class)
class MainApplication : Hilt_MainApplication() {

    @Inject lateinit var siteExperienceProvider: SiteExperienceProvider

    @Inject lateinit var appConfigSystem: AppConfigSystem

    @Inject lateinit var trackingManager: TrackingManager

    @Inject lateinit var userAuthSystem: UserAuthSystem

    @Inject lateinit var userAuthStateLoader: UserAuthStateLoader

    @Inject lateinit var appAnalyticsManager: AppAnalyticsManager

    /** Made at start so that the marketing SDK's rewards page finds it (MarketingSdk.Instance). */
    @Inject lateinit var marketingSdk: com.jalvolia.marketingplatformsdk.sdk.MarketingSdk

    /** Made at start so that PubSubCoordinator's subscriptions reach Pusher. */
    @Inject lateinit var pubSubClient: PubSubClient

    override fun onCreate() {
        super.onCreate()
        // versionName can be null, and then the SDK gets an empty version string.
        val version = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        // The SDK receives flows for the site experience and the environment rather than their
        // current values, so later changes are delivered to it through those flows.
        AccountPlatformSdk.initialize(
            application = this,
            appInfo = APAppInfo(APOperator.JalvoLia, name = "MinoTia", version = version, appId = packageName),
            deviceInfo = APDeviceInfo(systemName = "Android", deviceModel = Build.MODEL, systemVersion = Build.VERSION.RELEASE),
            siteExperience = siteExperienceProvider.getSiteExpFlow(),
            environmentFlow = appConfigSystem.store.stateFlow.select(appConfigSystem.scope) {
                // select maps each app config state to its AppEnvironment, converted to the SDK's
                // environment, and runs on appConfigSystem.scope.
                it.appConfig.environment.toAPEnvironment()
            },
            logoutConfig = LogoutConfig({ _, message -> Toast.makeText(this, message, Toast.LENGTH_LONG).show() }),
            localStorage = APLocalStorage(getSharedPreferences(ACCOUNT_PLATFORM_PREFERENCES, Context.MODE_PRIVATE)),
            trackingManager = trackingManager,
        )
        // The session of the last run comes back before the first screen needs it.
        userAuthSystem.scope.launch { userAuthStateLoader.load() }
        // Client-side analytics events are pulled and sent to Firebase Analytics while the app runs.
        appAnalyticsManager.init()
    }

    /**
     * This is a when expression with no else, so a new AppEnvironment value won't compile until it
     * is mapped here. For example, STAGING maps to PREPROD.
     */
    private fun AppEnvironment.toAPEnvironment(): APEnvironment = when (this) {
        AppEnvironment.PRODUCTION -> APEnvironment.PROD
        AppEnvironment.STAGING -> APEnvironment.PREPROD
        AppEnvironment.ODI -> APEnvironment.TEST
    }

    private companion object {
        /**
         * Renaming this key points the SDK at a new, empty preferences file and leaves what it
         * stored under the old name unread.
         */
        const val ACCOUNT_PLATFORM_PREFERENCES = "account_platform"
    }
}
