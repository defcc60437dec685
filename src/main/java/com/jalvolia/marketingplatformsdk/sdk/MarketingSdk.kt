/*
 * Declares what the app hands the marketing SDK: one component bundling app and device info,
 * session and settings flows, the site experience callback, the promotion store and network client
 * providers, and the API host. The app wraps that component in a MarketingSdk and stores it in the
 * companion's Instance, where the SDK's pages read it back later. The providers put off building
 * the promotion store and the network client until a page asks for them.
 */
package com.jalvolia.marketingplatformsdk.sdk

import com.jalvolia.marketingplatformsdk.promotion.PromoStore
import com.jalvolia.networking.BaseDomain
import com.jalvolia.networking.NetworkingClient
import com.jalvolia.tracking.manager.TrackingManager
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow

/**
 * The marketing SDK as the app sets it up: what its pages are made from ([component]). The app
 * sets [Instance] once at start, before the rewards page is first shown.
 */
class MarketingSdk(val component: MarketingSdkComponent) {
    companion object {
        /**
         * Volatile, so an Instance set on one thread is seen by readers on any other thread. It
         * stays null until the app sets it, so readers must handle null.
         */
        @Volatile
        var Instance: MarketingSdk? = null
    }
}

/**
 * The app's parts that the SDK's pages use: the app and device ([appInfo], [deviceInfo]), whether
 * a user is signed in ([sessionFlow]), where the web pages are ([settingsFlow]), the site
 * experience ([configuration]), the promotions, and the network client with the host ([minoTia])
 * the SDK's APIs are on.
 */
class MarketingSdkComponent internal constructor(
    val appInfo: MarketingAppInfo,
    val deviceInfo: MarketingDeviceInfo,
    val sessionFlow: Flow<Boolean>,
    val settingsFlow: Flow<MarketingSettings>,
    val configuration: MarketingConfiguration,
    internal val promotionsRepository: Provider<PromoStore>,
    val networkClient: Provider<NetworkingClient>,
    val minoTia: MarketingHost,
)

/** The app as the SDK's host: the host its APIs are on, and where its analytics events go. */
class MarketingHost(val apiHost: BaseDomain, val trackingManager: TrackingManager)

data class MarketingAppInfo(val name: String, val version: String)

data class MarketingDeviceInfo(val model: String, val osVersion: String)

/** Where the SDK's web pages (the rewards micro front ends) are. */
data class MarketingSettings(val webBaseUrl: String)

/** The site experience the SDK's API calls are made for. */
class MarketingConfiguration(val siteExperience: () -> String)
