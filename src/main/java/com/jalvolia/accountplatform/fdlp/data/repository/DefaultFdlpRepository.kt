/*
 * Implements the FDLP repository by handing promotion lookups to a promo manager and keeping the
 * first-launch splash flag in local storage under one fixed key, which reads as false when nothing
 * is stored.
 */
package com.jalvolia.accountplatform.fdlp.data.repository

import com.jalvolia.accountplatform.fdlp.domain.repository.FdlpRepository
import com.jalvolia.accountplatform.promos.PromoManager
import com.jalvolia.accountplatform.util.LocalStorage

class DefaultFdlpRepository(
    private val promoManager: PromoManager,
    private val localStorage: LocalStorage
) : FdlpRepository {
    override suspend fun getPromotions(name: String): List<String> {
        return promoManager.getPromos(name)
    }

    /**
     * Set if we've shown the FDLP webview on first app launch.
     */
    override var firstLaunchSplashShown: Boolean
        get() = localStorage.getBoolean(FIRST_LAUNCH_SPLASH_SHOWN, false) ?: false
        set(value) = localStorage.setBoolean(FIRST_LAUNCH_SPLASH_SHOWN, value)

    private companion object {
        // Key that firstLaunchSplashShown both reads and writes, so renaming it loses any stored
        // value.
        private const val FIRST_LAUNCH_SPLASH_SHOWN = "FirstLaunchSplashShown"
    }
}
