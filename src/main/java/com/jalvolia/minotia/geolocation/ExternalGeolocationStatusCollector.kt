package com.jalvolia.minotia.geolocation

import com.jalvolia.minotia.geolocation.core.FetchResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * A collector that maps geolocation [FetchResult]s to the failure message, or null
 * for any other result.
 * It forwards the mapped value to a downstream [FlowCollector].
 */
internal class ExternalGeolocationStatusCollector(
    private val downstream: FlowCollector<String?>
) : FlowCollector<FetchResult> {
    override suspend fun emit(value: FetchResult) {
        // Only failures carry a message, and every other result, including success, becomes null
        // so that downstream sees a cleared status.
        val mappedValue = if (value is FetchResult.Failure) {
            value.message
        } else {
            null
        }
        // Forwards every result, including repeated nulls, without dropping duplicates.
        downstream.emit(mappedValue)
    }
}
