/*
 * Builds the product config objects by hand: an API client over a WWW-subdomain networking
 * instance, a repository over that client, a use case over the repository, and the public service
 * over that use case. Every provider except the caching strategy constructs a new instance on each
 * call. Callers must wire the outputs into each other themselves, in dependency order.
 */
package com.jalvolia.accountplatform.productconfig.di

import com.jalvolia.tracking.manager.TrackingManager
import com.jalvolia.accountplatform.core.cookie.data.repository.CookieRepository
import com.jalvolia.accountplatform.core.model.APAppInfo
import com.jalvolia.accountplatform.core.model.APDeviceInfo
import com.jalvolia.accountplatform.core.model.APEnvironment
import com.jalvolia.accountplatform.core.networking.DefaultAccountPlatformNetworking
import com.jalvolia.accountplatform.core.networking.SubDomain
import com.jalvolia.accountplatform.productconfig.APProductConfigService
import com.jalvolia.accountplatform.productconfig.analytics.ProductConfigAnalyticsTracker
import com.jalvolia.accountplatform.productconfig.data.api.ProductConfigApiClient
import com.jalvolia.accountplatform.productconfig.data.repository.ProductConfigRepository
import com.jalvolia.accountplatform.productconfig.domain.usecase.ProductConfigCachingStrategyUseCase
import com.jalvolia.accountplatform.productconfig.domain.usecase.ProductConfigUseCase
import com.jalvolia.accountplatform.productconfig.domain.usecase.UpdateProductConfigUseCase
import com.jalvolia.accountplatform.core.featureflag.FeatureFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

internal object ProductConfigModule {
    fun provideGetProductConfigUseCase(
        appInfo: APAppInfo,
        repository: ProductConfigRepository,
        cachingStrategy: ProductConfigCachingStrategyUseCase,
        tracker: ProductConfigAnalyticsTracker,
        updateProductConfigUseCase: UpdateProductConfigUseCase
    ): ProductConfigUseCase {
        // The argument order differs from this function's parameter list: repository comes before
        // appInfo.
        return ProductConfigUseCase(repository, appInfo, cachingStrategy, tracker, updateProductConfigUseCase)
    }

    fun provideProductConfigApiClient(
        appInfo: APAppInfo,
        deviceInfo: APDeviceInfo,
        siteExperience: Flow<String>,
        environmentFlow: Flow<@JvmWildcard APEnvironment>,
        cookieRepository: CookieRepository,
    ): ProductConfigApiClient {
        // A new networking instance is built for each client, using the same appInfo and
        // deviceInfo that are also passed to the client directly. The client's IO work is given
        // Dispatchers.IO.
        return ProductConfigApiClient(
            accountPlatformNetworking = DefaultAccountPlatformNetworking(
                appInfo = appInfo,
                deviceInfo = deviceInfo,
                apiSubDomain = SubDomain.WWW
            ),
            appInfo = appInfo,
            deviceInfo = deviceInfo,
            selectedEnvironment = environmentFlow,
            siteExperience = siteExperience,
            cookieRepository = cookieRepository,
            ioDispatcher = Dispatchers.IO
        )
    }

    /**
     * Returns the singleton object itself, so every caller shares the same strategy.
     */
    fun provideProductConfigCachingStrategyUseCase() = ProductConfigCachingStrategyUseCase

    fun provideProductConfigRepository(
        siteExperience: Flow<String>,
        api: ProductConfigApiClient,
        featureFlags: FeatureFlags
    ): ProductConfigRepository {
        return ProductConfigRepository(
            api = api,
            siteExperience = siteExperience as StateFlow<String>,
            featureFlags = featureFlags
        )
    }

    fun provideProductConfigService(productConfigUseCase: ProductConfigUseCase): APProductConfigService {
        // Wraps the use case as the public entry point.
        return APProductConfigService(productConfigUseCase)
    }

    fun provideProductConfigTracker(
        trackingManager: TrackingManager,
        siteExperience: Flow<String>,
    ): ProductConfigAnalyticsTracker {
        // Same precondition as the repository: siteExperience must be a StateFlow, or the cast
        // throws.
        return ProductConfigAnalyticsTracker(trackingManager, siteExperience as StateFlow<String>)
    }
}
