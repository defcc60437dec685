/*
 * Binds two interfaces to their implementations in the app-wide Hilt component, so callers inject
 * the interface only.
 */
package com.jalvolia.minotia.analytics.session

import com.jalvolia.minotia.siteexp.SiteExperienceProvider
import com.jalvolia.minotia.siteexp.SiteExperienceProviderImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** The session tracker and the site experience it reports. */
@Module
@InstallIn(SingletonComponent::class)
abstract class SessionModule {
    /**
     * Singleton, so every injection shares one tracker.
     */
    @Binds
    @Singleton
    abstract fun bindSessionEventTracker(impl: SessionEventTrackerImpl): SessionEventTracker

    /**
     * Also a singleton; MainActivity injects this same provider.
     */
    @Binds
    @Singleton
    abstract fun bindSiteExperienceProvider(impl: SiteExperienceProviderImpl): SiteExperienceProvider
}
