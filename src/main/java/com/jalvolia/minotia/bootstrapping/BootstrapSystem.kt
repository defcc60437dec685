/*
 * Owns the start-up store and runs the settings load against it.
 */
package com.jalvolia.minotia.bootstrapping

import com.jalvolia.minotia.bootstrapping.redux.BootstrapState
import com.jalvolia.minotia.bootstrapping.redux.bootstrapReducer
import com.jalvolia.minotia.bootstrapping.redux.loadSettings
import com.jalvolia.minotia.common.featureflag.FrcFeatureFlagManager
import com.jalvolia.minotia.settings.AppSettingsService
import com.jalvolia.redux.Store
import com.jalvolia.redux.createStore
import javax.inject.Inject
import javax.inject.Singleton

/** The start-up store; [start] loads the settings, then Firebase and Remote Config from them. */
@Singleton
class BootstrapSystem @Inject constructor(
    private val settingsService: AppSettingsService,
    private val bootstrapper: Bootstrapper,
    private val frcFeatureFlagManager: FrcFeatureFlagManager,
) {
    /**
     * No enhancer, so actions go straight to bootstrapReducer with no middleware.
     */
    val store: Store<BootstrapState> = createStore(bootstrapReducer, BootstrapState(), null)

    /**
     * Suspends until loadSettings returns; each call runs the whole load again.
     */
    suspend fun start() {
        loadSettings(settingsService, store, bootstrapper, frcFeatureFlagManager)
    }
}
