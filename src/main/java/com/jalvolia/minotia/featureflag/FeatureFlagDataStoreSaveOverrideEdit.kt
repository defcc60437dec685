/*
 * Puts newValue under a string key named key in the preferences being edited, replacing any
 * earlier value.
 */
package com.jalvolia.minotia.featureflag

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

internal suspend fun saveOverrideEdit(key: String, newValue: String, preferences: MutablePreferences) {
    val preferenceKey = stringPreferencesKey(key)
    preferences[preferenceKey] = newValue
}
