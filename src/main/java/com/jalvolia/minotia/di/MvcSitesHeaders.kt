/*
 * Gives a two-item list, "sites" then the provider's current site, for any domain or environment.
 */
package com.jalvolia.minotia.di

import com.jalvolia.networking.BaseDomain
import com.jalvolia.networking.Environment
import com.jalvolia.minotia.siteexp.SiteExperienceProvider

class MvcSitesHeaders(
        private val siteExperienceProvider: SiteExperienceProvider
) : (BaseDomain, Environment) -> List<String> {

    override fun invoke(baseDomain: BaseDomain, environment: Environment): List<String> {
        // No caching: each call asks the provider.
        return listOf("sites", siteExperienceProvider.getSite())
    }

}
