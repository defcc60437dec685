/*
 * Fetches the product config from the API and keeps the last response and its fetch time in
 * memory. It maps the cached response to the domain model for the site experience current at call
 * time. getCachedConfig returns null until fetchConfig has succeeded once.
 */
package com.jalvolia.accountplatform.productconfig.data.repository

import androidx.annotation.VisibleForTesting
import com.jalvolia.accountplatform.productconfig.data.api.ProductConfigApiClient
import com.jalvolia.accountplatform.productconfig.data.api.contract.ProductConfigResponse
import com.jalvolia.accountplatform.productconfig.data.mapper.toProductConfig
import com.jalvolia.accountplatform.productconfig.domain.model.ProductConfig
import com.jalvolia.accountplatform.core.featureflag.FeatureFlags
import kotlinx.coroutines.flow.StateFlow
import java.util.Calendar

class ProductConfigRepository(
    private val api: ProductConfigApiClient,
    private val siteExperience: StateFlow<String>,
    private val featureFlags: FeatureFlags
) {
    internal var cachedConfig : ProductConfigResponse? = null
    internal var lastCacheTime: Long = 0

    suspend fun fetchConfig(siteExperience: String): ProductConfigResponse {
        val config = api.service().config(headerSiteExperience = siteExperience)
        cachedConfig = config
        // Set only after the call returns; if config throws, the previous cache and timestamp are
        // kept.
        lastCacheTime = Calendar.getInstance().timeInMillis
        return config
    }

    @VisibleForTesting
    internal val cacheState get() = CacheState(cachedConfig, lastCacheTime)

    fun getCachedConfig(): ProductConfig? {
        // Reads the StateFlow now, so this can differ from the site experience passed to
        // fetchConfig.
        return cachedConfig?.toProductConfig(siteExperience.value)
    }

    @VisibleForTesting
    internal val currentSiteExperience get() = siteExperience.value

    fun shouldResetUrls(): Boolean {
        return !featureFlags.isEnabled(AP_USE_AP_CONFIG_URL_FEATURE_FLAG)
    }

    companion object {
        private const val AP_USE_AP_CONFIG_URL_FEATURE_FLAG = "AP_USE_AP_CONFIG_URL"
    }
}
