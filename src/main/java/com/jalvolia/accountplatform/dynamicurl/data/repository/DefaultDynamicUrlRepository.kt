/*
 * Resolves a sign-in page URL as the identity host of the current environment followed by a path,
 * taken from product config when an entry matches and from the enum's default otherwise.
 */
package com.jalvolia.accountplatform.dynamicurl.data.repository

import com.jalvolia.accountplatform.core.featureflag.FeatureFlags
import com.jalvolia.accountplatform.core.model.APAppInfo
import com.jalvolia.accountplatform.core.model.APEnvironment
import com.jalvolia.accountplatform.core.networking.APNetworkingEnvironment
import com.jalvolia.accountplatform.dynamicurl.domain.model.DynamicUrlType
import com.jalvolia.accountplatform.dynamicurl.domain.repository.DynamicUrlRepository
import com.jalvolia.accountplatform.productconfig.APProductConfigService
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * The identity host of the current environment joined with the page's path: the one the product
 * config gives for its type (it gives none unless the AP_USE_AP_CONFIG_URL flag is on), else the
 * type's default path.
 */
class DefaultDynamicUrlRepository @Inject constructor(
    private val productConfigService: APProductConfigService,
    private val networkingEnvironment: APNetworkingEnvironment,
    private val environmentFlow: Flow<@JvmWildcard APEnvironment>,
    appInfo: APAppInfo,
    featureFlags: FeatureFlags,
) : DynamicUrlRepository {

    override suspend fun getUrl(type: DynamicUrlType): URL {
        // first() takes the environment flow's current value, suspending only until the flow has
        // one.
        val baseUrl = networkingEnvironment.identityUrl(environmentFlow.first())
        // The match is case-insensitive on the enum name, so "auth" selects AUTH; a null config or
        // a null urls list falls back to the default path.
        val configuredPath = productConfigService.getProductConfig()?.urls
            ?.firstOrNull { it.type.equals(type.name, ignoreCase = true) }?.path
        // E.g. AUTH with no matching entry gives identityUrl + "/auth/entry"; a result that is not
        // a valid URL makes URL throw MalformedURLException.
        return URL(baseUrl + (configuredPath ?: type.defaultPath))
    }
}
