/*
 * Reads back the values updatePreference wrote, as a flow of the DataStore's data that emits the
 * current value under the key on every change.
 */
package com.jalvolia.minotia.common.util

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlin.reflect.KClass

/**
 * The value stored under [key] by updatePreference, null while nothing is stored: a Boolean from
 * its boolean preference, anything else from its string.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> DataStore<Preferences>.readPreferenceFlow(key: String, type: KClass<T>): Flow<T?> =
    data.map {
        // A Boolean type reads the boolean key, and every other type reads the string key,
        // matching how updatePreference stored it.
        if (type == Boolean::class) it[booleanPreferencesKey(key)] as T? else it[stringPreferencesKey(key)] as T?
    }
