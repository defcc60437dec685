/*
 * Builds the single AppFeatureFlagCoordinator and binds it as FeatureFlagProvider as well, so the
 * code that reads flags and the code that writes overrides share one instance.
 */
package com.jalvolia.minotia.featureflag

import com.google.gson.Gson
import com.jalvolia.minotia.common.featureflag.FrcFeatureFlagManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** The feature flag coordinator, reading Remote Config under the dev-settings overrides. */
@Module
@InstallIn(SingletonComponent::class)
object FeatureFlagModule {
    @Provides
    @Singleton
    fun provideAppFeatureFlagCoordinator(
        gson: Gson,
        featureFlagDataStore: FeatureFlagDataStore,
        applicationScope: ApplicationScope,
        frcFeatureFlagManager: FrcFeatureFlagManager,
    ): AppFeatureFlagCoordinator = AppFeatureFlagCoordinator(gson, featureFlagDataStore, applicationScope).apply {
        // Registers the Remote Config manager right after construction, before the coordinator
        // reaches anything that injects it.
        addManager(frcFeatureFlagManager)
    }

    /**
     * An unscoped binding that returns the singleton coordinator.
     */
    @Provides
    fun provideFeatureFlagProvider(coordinator: AppFeatureFlagCoordinator): FeatureFlagProvider = coordinator
}
