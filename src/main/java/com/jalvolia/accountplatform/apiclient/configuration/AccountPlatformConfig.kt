/*
 * Groups five account platform configuration sections into one Serializable data class, so
 * generated equals, copy and toString cover all of them.
 */
package com.jalvolia.accountplatform.apiclient.configuration

import java.io.Serializable

data class AccountPlatformConfig(
        val hiddenPaths: List<String>,
        val siteExperienceConfig: SiteExperienceConfig,
        val productGeoCode: ProductGeoCode,
        val currencyCodes: Map<String, CurrencyCode>,
        val routes: Routes
): Serializable {
    companion object {
        /**
         * As a const in the companion, this compiles to a static final field on the class, so Java
         * serialization uses it as the stream version.
         */
        const val serialVersionUID: Long = 1L
    }
}
