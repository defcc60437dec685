package com.jalvolia.minotia.featureflag

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] that maps DataStore [Preferences] emissions
 * to the stored overrides as a `Map<String, String>`.
 */
internal class FeatureFlagDataStoreLoadOverridesFlow(
    private val upstream: Flow<Preferences>
) : Flow<Map<String, String>> {
    /**
     * Each collect starts a new collection of the upstream DataStore flow, so every collector gets
     * its own mapped emissions.
     */
    override suspend fun collect(collector: FlowCollector<Map<String, String>>) {
        upstream.collect(FeatureFlagDataStoreLoadOverridesCollector(collector))
    }
}
