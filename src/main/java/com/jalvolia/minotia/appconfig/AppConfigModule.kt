/*
 * Lets classes inject AppEnvironment directly instead of the whole AppConfigSystem.
 */
package com.jalvolia.minotia.appconfig

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** The environment the app runs against, as the app config holds it at start. */
@Module
@InstallIn(SingletonComponent::class)
object AppConfigModule {
    /**
     * Unscoped, so each injection reads the store's current environment. Objects already built
     * keep the value they were given.
     */
    @Provides
    fun provideAppEnvironment(appConfigSystem: AppConfigSystem): AppEnvironment =
        appConfigSystem.store.state.appConfig.environment
}
