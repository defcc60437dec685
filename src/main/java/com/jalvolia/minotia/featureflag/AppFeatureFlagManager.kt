/*
 * Defines what each flag source offers the coordinator: a string lookup by key, a snapshot of
 * every flag, and a value parsed from JSON into a type.
 */
package com.jalvolia.minotia.featureflag

/** A source of feature flags (Remote Config) that [AppFeatureFlagCoordinator] reads from. */
interface AppFeatureFlagManager {
    fun getString(key: String): String?

    /** Every flag the source holds, by key. */
    fun getAll(): Map<String, Any>

    /** The flag [key] parsed from its JSON value into [clazz]. */
    fun <T> getObject(clazz: Class<T>, key: String): T?
}
