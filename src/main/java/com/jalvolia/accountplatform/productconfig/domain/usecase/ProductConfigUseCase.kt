/*
 * Returns the product configuration, using a fresh cache entry when there is one and otherwise
 * fetching from the API. invoke asks the caching strategy whether the repository's cache state is
 * usable. If it is, invoke reads the cached config; if not, it fetches and maps a new one. Both
 * paths pass the config through UpdateProductConfigUseCase. Each result it returns, whether cached
 * or fetched, success or HTTP error, goes to the tracker tagged with its FetchSource.
 */
package com.jalvolia.accountplatform.productconfig.domain.usecase

import com.jalvolia.accountplatform.core.model.APAppInfo
import com.jalvolia.accountplatform.core.util.UiResult
import com.jalvolia.accountplatform.productconfig.analytics.ProductConfigAnalyticsTracker
import com.jalvolia.accountplatform.productconfig.data.mapper.toProductConfig
import com.jalvolia.accountplatform.productconfig.data.repository.CacheConfig
import com.jalvolia.accountplatform.productconfig.data.repository.ProductConfigRepository
import com.jalvolia.accountplatform.productconfig.domain.model.FetchSource
import com.jalvolia.accountplatform.productconfig.domain.model.ProductConfig

import retrofit2.HttpException
import javax.inject.Inject

internal class ProductConfigUseCase @Inject constructor(
    private val repository: ProductConfigRepository,
    private val appInfo: APAppInfo,
    private val cachingStrategy: ProductConfigCachingStrategyUseCase,
    private val tracker: ProductConfigAnalyticsTracker,
    private val updateProductConfigUseCase: UpdateProductConfigUseCase
) {
    private val cacheExpirationMillis = CacheConfig.EXPIRATION_MILLIS

    suspend operator fun invoke(): UiResult<ProductConfig> {
        val cacheState = repository.cacheState

        return if(cachingStrategy(cacheState, cacheExpirationMillis)) {
            // The cache state and the cached config are read separately, so a null here falls back
            // to the API.
            repository.getCachedConfig()?.let {
                UiResult.Success(updateProductConfigUseCase(it))
                    .also { result -> tracker.trackProductConfigResult(result, FetchSource.CACHE) }
            } ?: trackAndFetchFromApi()
        } else {
            trackAndFetchFromApi()
        }
    }

    private suspend fun trackAndFetchFromApi(): UiResult<ProductConfig> {
        // Only HttpException becomes UiResult.Error; other exceptions propagate and are not
        // tracked.
        return try {
            val data = fetchAndCacheConfig()
            UiResult.Success(data)
        } catch (e: HttpException) {
            UiResult.Error(
                message = e.message,
                stackTrace = e.stackTraceToString(),
                errorType = "HttpException"
            )
        }.also { result -> tracker.trackProductConfigResult(result, FetchSource.API) }
    }

    private suspend fun fetchAndCacheConfig(): ProductConfig {
        // The raw response is mapped using the repository's current site experience, and the URL
        // reset is then applied as on the cache path.
        val config = repository.fetchConfig(appInfo.operator.config)
            .toProductConfig(repository.currentSiteExperience)
        return updateProductConfigUseCase(config)
    }

}
