/*
 * Produces the list "sites" plus the current site, ignoring domain and environment.
 */
package com.jalvolia.minotia.di

import com.jalvolia.networking.BaseDomain
import com.jalvolia.networking.Environment
import com.jalvolia.minotia.siteexp.SiteExperienceProvider

class ApiSitesHeaders(
        private val siteExperienceProvider: SiteExperienceProvider
) : (BaseDomain, Environment) -> List<String> {

    override fun invoke(baseDomain: BaseDomain, environment: Environment): List<String> {
        // The site is looked up on every call, never cached.
        return listOf("sites", siteExperienceProvider.getSite())
    }

}
