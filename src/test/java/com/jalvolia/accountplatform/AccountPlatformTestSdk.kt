/*
 * Initializes AccountPlatformSdk with fixed app, device and site values, the TEST environment, and
 * shared preferences named "ap-test". FreshDownloadLandingPageTest writes to that same file.
 * Whatever the SDK reports back is recorded in two lists. Callers create an instance and call
 * start before building any SDK screen. start returns the same instance, so a test can keep it and
 * read events or messages later.
 */
package com.jalvolia.accountplatform

import android.app.Application
import android.content.Context
import com.jalvolia.accountplatform.core.model.APAppInfo
import com.jalvolia.accountplatform.core.model.APDeviceInfo
import com.jalvolia.accountplatform.core.model.APEnvironment
import com.jalvolia.accountplatform.core.model.APOperator
import com.jalvolia.accountplatform.logout.LogoutConfig
import com.jalvolia.accountplatform.util.APLocalStorage
import com.jalvolia.tracking.manager.TrackingEvent
import com.jalvolia.tracking.manager.TrackingManager
import kotlinx.coroutines.flow.MutableStateFlow

/** Starts the SDK the way a host does; keeps the events it tracks and the logout messages it shows. */
internal class AccountPlatformTestSdk(private val application: Application) {
    val events = mutableListOf<TrackingEvent>()
    /**
     * Each logout message is kept as a title-to-message pair, in the order the SDK reported them.
     */
    val messages = mutableListOf<Pair<String, String>>()

    fun start(): AccountPlatformTestSdk = apply {
        AccountPlatformSdk.initialize(
            application = application,
            appInfo = APAppInfo(APOperator.JalvoLia, name = "MinoTia", version = "1.0", appId = "minotia"),
            deviceInfo = APDeviceInfo(systemName = "Android", deviceModel = "Robolectric", systemVersion = "15"),
            siteExperience = MutableStateFlow("US-NJ"),
            environmentFlow = MutableStateFlow(APEnvironment.TEST),
            logoutConfig = LogoutConfig({ title, message -> messages += title to message }),
            localStorage = APLocalStorage(application.getSharedPreferences("ap-test", Context.MODE_PRIVATE)),
            trackingManager = object : TrackingManager {
                override fun track(event: TrackingEvent) {
                    events += event
                }

                // User keys are ignored; only tracked events are recorded.
                override fun setUserKey(userKey: String?) = Unit
            },
        )
    }
}
