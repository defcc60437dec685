/*
 * Persists the flag overrides set in dev settings in a Preferences DataStore. It exposes them as a
 * flow of maps built by FeatureFlagDataStoreLoadOverridesFlow.
 */
package com.jalvolia.minotia.featureflag

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

/**
 * The preferencesDataStore delegate makes one DataStore per process for this file name; two
 * DataStores active on the same file make DataStore throw.
 */
internal val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "feature_flag_overrides")

/** The feature flag overrides set in dev settings, kept in DataStore across starts. */
@Singleton
class FeatureFlagDataStore @Inject constructor(@ApplicationContext val context: Context) {
    /** The stored overrides, by flag key, on every change. */
    fun loadOverrides(): Flow<Map<String, String>> = FeatureFlagDataStoreLoadOverridesFlow(context.dataStore.data)
}
