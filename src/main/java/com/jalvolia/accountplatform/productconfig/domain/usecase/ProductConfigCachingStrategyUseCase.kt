/*
 * Reports whether cached config is usable, meaning it is present and no older than the expiry.
 */
package com.jalvolia.accountplatform.productconfig.domain.usecase

import com.jalvolia.accountplatform.productconfig.data.repository.CacheState

import java.util.Calendar

internal object ProductConfigCachingStrategyUseCase {
    operator fun invoke(cacheState: CacheState, expirationMillis: Long): Boolean {

        val timeSinceFetch = Calendar.getInstance().timeInMillis - cacheState.lastCacheTime
        // The check is strictly greater, so with a 1000 ms expiry an age of exactly 1000 ms still
        // counts as fresh.
        val isExpired = timeSinceFetch > expirationMillis

        return cacheState.config != null && !isExpired
    }
}
