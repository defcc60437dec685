/*
 * Creates the app's preferences DataStores and writes single values into them. The two delegate
 * functions wrap the androidx preferencesDataStore delegate, which keeps one DataStore per name.
 * updatePreference writes a value in one edit, in the form readPreferenceFlow reads back.
 */
package com.jalvolia.minotia.common.util

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KClass

/** A preferences DataStore named [name], one per process, read through a `Context` delegate. */
fun preferencesDataStoreDelegate(name: String): ReadOnlyProperty<Context, DataStore<Preferences>> =
    preferencesDataStore(name)

/** Same as [preferencesDataStoreDelegate], for `val Context.dataStore by ...` declarations. */
fun createPreferencesDataStore(name: String): ReadOnlyProperty<Context, DataStore<Preferences>> =
    preferencesDataStoreDelegate(name)

/** Stores [value] under [key]: a Boolean as a boolean preference, anything else as its string. */
suspend fun DataStore<Preferences>.updatePreference(key: String, value: Any, type: KClass<*> = value::class) {
    // edit applies the block as one atomic change and suspends until it is written.
    edit { preferences ->
        if (type == Boolean::class) {
            // With type Boolean::class the value must be a Boolean, or this cast throws.
            preferences[booleanPreferencesKey(key)] = value as Boolean
        } else {
            // Any other value goes in through toString, so 42 is stored as "42" and reads back as
            // a String.
            preferences[stringPreferencesKey(key)] = value.toString()
        }
    }
}
