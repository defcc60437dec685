package com.jalvolia.minotia.geolocation

import com.jalvolia.minotia.geolocation.core.FetchResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] that maps an upstream [FetchResult] flow
 * to the failure message, or null for any other result.
 */
internal class ExternalGeolocationStatusFlow(
    private val upstream: Flow<FetchResult>
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // Wraps each downstream collector in its own status collector, so the mapping runs once
        // for each collection.
        upstream.collect(ExternalGeolocationStatusCollector(collector))
    }
}
