/*
 * Returns "sites" followed by the current site; the domain and environment arguments are not used.
 */
package com.jalvolia.minotia.di

import com.jalvolia.networking.BaseDomain
import com.jalvolia.networking.Environment
import com.jalvolia.minotia.siteexp.SiteExperienceProvider

class IdentitySitesHeaders(
        private val siteExperienceProvider: SiteExperienceProvider
) : (BaseDomain, Environment) -> List<String> {

    override fun invoke(baseDomain: BaseDomain, environment: Environment): List<String> {
        // The site is fetched fresh on each call.
        return listOf("sites", siteExperienceProvider.getSite())
    }

}
