/*
 * Pairs a cached product config response, or null, with its cache timestamp in milliseconds.
 */
package com.jalvolia.accountplatform.productconfig.data.repository

import com.jalvolia.accountplatform.productconfig.data.api.contract.ProductConfigResponse

internal data class CacheState(
    var config: ProductConfigResponse?,
    var lastCacheTime: Long
)
