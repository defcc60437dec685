package com.jalvolia.accountplatform.productconfig.domain.model

/**
 * Indicates the source of the product configuration fetch.
 *
 * Used for analytics to distinguish between network fetches and cache hits.
 */
enum class FetchSource {
    /**
     * Configuration was fetched from the API.
     */
    API,

    /**
     * Configuration was retrieved from cache.
     */
    CACHE
}
