/*
 * Factory functions that wire the login feature by hand, each taking its dependencies as
 * parameters and building one object. The chain runs from LoginApiClient to LoginRepository to
 * BiometricLoginUseCase to LoginManager, with LoginAnalyticsTracker and CookieRepository also fed
 * into the use case. Callers must build the objects in that order, because each provider needs the
 * previous one's result. Nothing is cached here, so every call creates a new instance.
 */
package com.jalvolia.accountplatform.login.di

import com.jalvolia.tracking.manager.TrackingManager
import com.jalvolia.accountplatform.botman.BotManagerCoordinator
import com.jalvolia.accountplatform.core.cookie.data.repository.CookieRepository
import com.jalvolia.accountplatform.core.model.APAppInfo
import com.jalvolia.accountplatform.core.model.APDeviceInfo
import com.jalvolia.accountplatform.core.model.APEnvironment
import com.jalvolia.accountplatform.core.networking.AccountPlatformNetworking
import com.jalvolia.accountplatform.login.LoginManager
import com.jalvolia.accountplatform.login.analytics.LoginAnalyticsTracker
import com.jalvolia.accountplatform.login.data.api.LoginApiClient
import com.jalvolia.accountplatform.login.data.repository.LoginRepository
import com.jalvolia.accountplatform.login.domain.usecase.BiometricLoginUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow

object LoginModule {
    /**
     * The client always gets Dispatchers.IO. Its constructor takes environmentFlow before
     * siteExperience, which is the opposite of this function's parameter order.
     */
    fun provideLoginApiClient(
        appInfo: APAppInfo,
        deviceInfo: APDeviceInfo,
        siteExperience: Flow<String>,
        environmentFlow: Flow<@JvmWildcard APEnvironment>,
        cookieRepository: CookieRepository,
        networking: AccountPlatformNetworking,
    ): LoginApiClient =
        LoginApiClient(networking, appInfo, deviceInfo, environmentFlow, siteExperience, cookieRepository, Dispatchers.IO)

    fun provideLoginRepository(
        appInfo: APAppInfo,
        botManagerCoordinator: BotManagerCoordinator,
        api: LoginApiClient
    ): LoginRepository =
        LoginRepository(api, appInfo, botManagerCoordinator)

    /**
     * Wraps the shared TrackingManager so the use case can report login events.
     */
    fun provideLoginAnalyticsTracker(trackingManager: TrackingManager): LoginAnalyticsTracker =
        LoginAnalyticsTracker(trackingManager)

    fun provideBiometricLoginUseCase(
        repository: LoginRepository,
        cookieRepository: CookieRepository,
        loginAnalyticsTracker: LoginAnalyticsTracker,
    ): BiometricLoginUseCase = BiometricLoginUseCase(repository, cookieRepository, loginAnalyticsTracker)

    /**
     * The LoginManager receives only the biometric use case.
     */
    fun provideLoginService(
        biometricLoginUseCase: BiometricLoginUseCase,
    ): LoginManager = LoginManager(biometricLoginUseCase)
}
