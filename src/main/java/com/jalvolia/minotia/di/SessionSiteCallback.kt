/*
 * Returns the current site from the provider on every call, with no caching here.
 */
package com.jalvolia.minotia.di

import com.jalvolia.minotia.siteexp.SiteExperienceProvider

class SessionSiteCallback(
        private val siteExperienceProvider: SiteExperienceProvider
) : () -> String {
    override fun invoke(): String {
        return siteExperienceProvider.getSite()
    }

}
