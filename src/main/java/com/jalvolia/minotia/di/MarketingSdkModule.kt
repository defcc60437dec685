/*
 * Builds the marketing SDK once for the app from its networking, tracking, auth and
 * site-experience objects, and publishes the result as MarketingSdk.Instance. Most inputs are
 * flows or lambdas rather than values, so the SDK reads session, settings, site experience and
 * promotions when it needs them.
 */
package com.jalvolia.minotia.di

import android.content.Context
import android.os.Build
import com.jalvolia.marketingplatformsdk.sdk.MarketingAppInfo
import com.jalvolia.marketingplatformsdk.sdk.MarketingConfiguration
import com.jalvolia.marketingplatformsdk.sdk.MarketingDeviceInfo
import com.jalvolia.marketingplatformsdk.sdk.MarketingHost
import com.jalvolia.marketingplatformsdk.sdk.MarketingSdk
import com.jalvolia.marketingplatformsdk.sdk.MarketingSdkComponent
import com.jalvolia.marketingplatformsdk.sdk.MarketingSettings
import com.jalvolia.marketingplatformsdk.sdk.SdkHolder
import com.jalvolia.minotia.common.system.UserAuthSystem
import com.jalvolia.minotia.siteexp.SiteExperienceProvider
import com.jalvolia.networking.BaseDomain
import com.jalvolia.networking.NetworkingClient
import com.jalvolia.tracking.manager.TrackingManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/** Sets up the marketing SDK's rewards page on the app's parts ([MarketingSdk.Instance]). */
@Module
@InstallIn(SingletonComponent::class)
internal object MarketingSdkModule {
    /** The rewards micro front ends' host, unless the back-end setting points elsewhere. */
    private const val WEB_BASE_URL = "https://picks.fantasyplay.example/mf/"

    /**
     * appInfo carries the installed versionName, or empty text if there is none. deviceInfo uses
     * the model and the OS release. sessionFlow turns each user auth state into signed in or not,
     * with a null authentication counting as not, and drops repeats so the SDK sees only changes.
     * settingsFlow emits once, resolving the web base URL when it is collected. The configuration
     * and promotions lambdas read the current values on each call. also sets Instance before the
     * graph receives the SDK.
     */
    @Provides
    @Singleton
    fun marketingSdk(
        client: NetworkingClient,
        @Named(NetworkModule.API) domain: BaseDomain,
        sdkHolder: SdkHolder,
        trackingManager: TrackingManager,
        userAuthSystem: UserAuthSystem,
        siteExperienceProvider: SiteExperienceProvider,
        @ApplicationContext context: Context,
    ): MarketingSdk = MarketingSdk(
        MarketingSdkComponent(
            appInfo = MarketingAppInfo("MinoTia", context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()),
            deviceInfo = MarketingDeviceInfo(Build.MODEL.orEmpty(), Build.VERSION.RELEASE.orEmpty()),
            sessionFlow = userAuthSystem.userAuthState.map { it.authentication?.isAuthenticated() == true }.distinctUntilChanged(),
            settingsFlow = flow { emit(MarketingSettings(BackendUrlSetting.overriding { WEB_BASE_URL }())) },
            configuration = MarketingConfiguration { siteExperienceProvider.getSiteExpFlow().value },
            promotionsRepository = { sdkHolder.promotions.value },
            networkClient = { client },
            minoTia = MarketingHost(domain, trackingManager),
        ),
    ).also { MarketingSdk.Instance = it }
}
