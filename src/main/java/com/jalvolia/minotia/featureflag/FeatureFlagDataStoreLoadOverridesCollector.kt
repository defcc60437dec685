package com.jalvolia.minotia.featureflag

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * A collector that transforms DataStore preference emissions into a Map of key name to
 * the value's string form, emitting the result to a downstream collector.
 */
internal class FeatureFlagDataStoreLoadOverridesCollector(
    private val downstream: FlowCollector<Map<String, String>>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A fresh map per emission means a map already sent downstream is never changed later.
        val map = mutableMapOf<String, String>()
        // Every entry is kept whatever its stored type, with the key's name and the value's string
        // form; empty preferences emit an empty map.
        value.asMap().forEach { (key, v) -> map[key.name] = v.toString() }
        downstream.emit(map)
    }
}
