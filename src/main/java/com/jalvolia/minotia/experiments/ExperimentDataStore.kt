/*
 * Persists experiment overrides as one JSON string in a Preferences DataStore and reads them back.
 * Reads block the caller until the first stored snapshot arrives, while writes are launched in the
 * application scope and return at once, so a read made right after a write may still see the
 * earlier value.
 */
package com.jalvolia.minotia.experiments

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.jalvolia.libraries.logging.DkLog
import androidx.datastore.preferences.preferencesDataStore as preferencesDataStoreDelegate
import com.google.gson.Gson
import kotlin.properties.ReadOnlyProperty
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class ExperimentDataStore(
    private val context: Context,
    private val gson: Gson,
    private val applicationScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher
) : ExperimentOverridesStore {

    private val dataStoreDelegate: ReadOnlyProperty<Context, DataStore<Preferences>> =
        preferencesDataStoreDelegate(DATA_STORE_KEY)
    private val dataStore: DataStore<Preferences> get() = dataStoreDelegate.getValue(context, ::dataStore)

    override fun readOverrides(): Map<String, String> {
        // Stays empty when no snapshot is emitted or when parsing throws.
        var map: Map<String, String> = emptyMap()
        runBlocking(ioDispatcher) {
            val preferencesKey: Preferences.Key<String> =
                stringPreferencesKey(DATA_STORE_KEY)
            // The overrides are assigned when the first stored value is collected.
            dataStore.data.map { preferences ->
                map = gson.fromJson(preferences[preferencesKey], ExperimentOverrides::class.java).overrides
            }.catch {
                // After catching, the flow completes without a value, so firstOrNull gives null.
                DkLog.error("ExperimentDataStore", "Error in getting override experiments from JSON", it)
            }.firstOrNull()
        }
        return map
    }

    override fun writeOverrides(overrides: LinkedHashMap<String, String>) {
        applicationScope.launch(ioDispatcher) {
            val preferencesKey = stringPreferencesKey(DATA_STORE_KEY)
            // Wrapping in ExperimentOverrides gives the JSON the same shape that readOverrides
            // parses.
            val json: String = gson.toJson(ExperimentOverrides(overrides))
            dataStore.edit { preferences ->
                preferences[preferencesKey] = json
                DkLog.debug("PreferencesDataStoreUtils", "Saving app config to data store", null)
            }
        }
    }

    companion object {
        /**
         * Serves as both the DataStore file name and the single preference key.
         */
        private const val DATA_STORE_KEY: String = "experiment-data-store-key"
    }
}
