package com.jalvolia.minotia.common.util

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlin.reflect.KClass

/** The value stored under [key] as a [type], null while nothing is stored. */
fun <T : Any> DataStore<Preferences>.readPreferenceFlow(key: String, type: KClass<T>): Flow<T?> =
    data.map { it[preferenceKey(key, type)] }

/** Stores [value] under [key]. */
@Suppress("UNCHECKED_CAST")
suspend fun <T : Any> DataStore<Preferences>.updatePreference(
    key: String,
    value: T,
    type: KClass<T> = value::class as KClass<T>,
) {
    edit { it[preferenceKey(key, type)] = value }
}

@Suppress("UNCHECKED_CAST")
private fun <T : Any> preferenceKey(name: String, type: KClass<T>): Preferences.Key<T> = when (type) {
    Boolean::class -> booleanPreferencesKey(name)
    String::class -> stringPreferencesKey(name)
    Int::class -> intPreferencesKey(name)
    Long::class -> longPreferencesKey(name)
    Float::class -> floatPreferencesKey(name)
    Double::class -> doublePreferencesKey(name)
    else -> throw IllegalArgumentException("No preference of type ${type.simpleName}")
} as Preferences.Key<T>
