/*
 * Plain factory functions that build the SDK's long-lived pieces: networking, the login store, the
 * cookie and logout repositories, analytics and preferences. Each call returns a new instance, so
 * whether one is shared depends on the graph that calls them. The logout path chains them:
 * networking and cookies feed the logout API client, which in turn feeds the logout repository.
 */
package com.jalvolia.accountplatform.di

import android.app.Application
import android.content.Context
import com.jalvolia.accountplatform.AccountPlatformMiddleware
import com.jalvolia.accountplatform.AccountPlatformReducer
import com.jalvolia.accountplatform.AccountPlatformState
import com.jalvolia.accountplatform.core.cookie.data.repository.CookieRepository
import com.jalvolia.accountplatform.core.cookie.data.repository.DefaultCookieRepository
import com.jalvolia.accountplatform.core.model.APAppInfo
import com.jalvolia.accountplatform.core.model.APDeviceInfo
import com.jalvolia.accountplatform.core.model.APEnvironment
import com.jalvolia.accountplatform.core.networking.APNetworkingEnvironment
import com.jalvolia.accountplatform.core.networking.AccountPlatformNetworking
import com.jalvolia.accountplatform.core.networking.DefaultAccountPlatformNetworking
import com.jalvolia.accountplatform.logout.LogoutConfig
import com.jalvolia.accountplatform.logout.analytics.LogoutAnalyticsTracker
import com.jalvolia.accountplatform.logout.data.api.LogoutApiClient
import com.jalvolia.accountplatform.logout.data.repository.DefaultLogoutRepository
import com.jalvolia.accountplatform.logout.data.repository.DefaultLogoutResourceRepository
import com.jalvolia.accountplatform.logout.domain.repository.LogoutRepository
import com.jalvolia.accountplatform.logout.domain.repository.LogoutResourceRepository
import com.jalvolia.accountplatform.util.APAuthRecorder
import com.jalvolia.accountplatform.util.SharedPreferencesUtils
import com.jalvolia.mobilebase.utils.JsonUtils
import com.jalvolia.redux.Store
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.createStore
import com.jalvolia.tracking.manager.TrackingManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow

/**
 * The SDK's own bindings (see [DaggerSdkComponent], whose factories call these). A plain object:
 * the checked-in factories are Dagger's output for it, so it carries no @Module for kapt.
 */
internal object AccountPlatformModule {

    /**
     * A fresh environment on each call; it holds no state, so all instances behave alike.
     */
    fun getNetworkingEnvironment(): APNetworkingEnvironment = APNetworkingEnvironment()

    /**
     * Uses the default API subdomain and environment.
     */
    fun provideAccountPlatformNetworking(appInfo: APAppInfo, deviceInfo: APDeviceInfo): AccountPlatformNetworking =
        DefaultAccountPlatformNetworking(appInfo, deviceInfo)

    /**
     * The store starts from a default state and reduces with the recorder-backed reducer. It runs
     * one middleware, obtained by invoking the injected middleware object.
     */
    fun provideAccountPlatformStore(
        accountPlatformMiddleware: AccountPlatformMiddleware,
        apAuthRecorder: APAuthRecorder,
    ): Store<AccountPlatformState> = createStore(
        AccountPlatformReducer(apAuthRecorder),
        AccountPlatformState(),
        applyMiddleware(listOf(accountPlatformMiddleware())),
    )

    /**
     * Wraps the host's tracking manager for logout events.
     */
    fun provideAnalyticsTracker(trackingManager: TrackingManager): LogoutAnalyticsTracker =
        LogoutAnalyticsTracker(trackingManager)

    /**
     * The recorder the reducer writes logins and registrations through.
     */
    fun provideAuthRecorder(sharedPreferencesUtils: SharedPreferencesUtils): APAuthRecorder =
        APAuthRecorder(sharedPreferencesUtils)

    /**
     * Binds the application as Context, so preferences and resources built from it never hold an
     * activity.
     */
    fun provideContext(application: Application): Context = application

    /** One repository for the login cookies and the cookies a logout cleared. */
    fun provideCookieRepository(): CookieRepository = DefaultCookieRepository()

    fun provideJsonUtils(): JsonUtils = JsonUtils()

    /** The host's own logout networking when its [LogoutConfig] gives one, else the SDK's. */
    fun provideLogoutApiClient(
        appInfo: APAppInfo,
        deviceInfo: APDeviceInfo,
        siteExperienceFlow: Flow<String>,
        environmentFlow: Flow<@JvmWildcard APEnvironment>,
        logoutConfig: LogoutConfig,
        cookieRepository: CookieRepository,
        networking: AccountPlatformNetworking,
    ): LogoutApiClient = LogoutApiClient(
        logoutNetworking = logoutConfig.logoutDomain ?: networking,
        siteExperience = siteExperienceFlow,
        environmentFlow = environmentFlow,
        cookieRepository = cookieRepository,
        appInfo = appInfo,
        deviceInfo = deviceInfo,
        dispatcher = Dispatchers.IO,
    )

    /**
     * Combines the logout API client with the preferences helper and the app info.
     */
    fun provideLogoutRepository(
        apiClient: LogoutApiClient,
        sharedPreferencesUtils: SharedPreferencesUtils,
        appInfo: APAppInfo,
    ): LogoutRepository = DefaultLogoutRepository(apiClient, sharedPreferencesUtils, appInfo)

    /**
     * Built on the bound Context, which is the application.
     */
    fun provideLogoutResourceRepository(context: Context): LogoutResourceRepository =
        DefaultLogoutResourceRepository(context)

    /**
     * Preferences are likewise opened on the application context.
     */
    fun provideSharedPreferenceUtils(context: Context): SharedPreferencesUtils = SharedPreferencesUtils(context)
}
