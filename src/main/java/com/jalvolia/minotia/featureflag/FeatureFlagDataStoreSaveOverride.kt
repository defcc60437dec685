/*
 * Persists one string override under key via saveOverrideEdit, returning the DataStore preferences
 * after the edit.
 */
package com.jalvolia.minotia.featureflag

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

internal suspend fun FeatureFlagDataStore.saveOverrides(key: String, newValue: String): Preferences {
    return context.dataStore.edit { preferences ->
        saveOverrideEdit(key, newValue, preferences)
    }
}
