package com.jalvolia.accountplatform.fdlp.domain.repository

/**
 * Returns promotion codes as plain strings; the use case reads only the first one.
 */
interface FdlpRepository {
    /**
     * Get Promotions associated with the provided params
     *
     * @param name
     */
    suspend fun getPromotions(name: String): List<String>

    /**
     * Get/Set flag for tracking the state of first app launch FDLP splash screen
     */
    var firstLaunchSplashShown: Boolean
}
