/*
 * Wraps the GeolocationClient's redux store. It derives result flows from the store's state. It
 * starts each check by asking the client for a licence first and then for a location.
 */
package com.jalvolia.minotia.geolocation

import com.jalvolia.minotia.geolocation.core.FetchResult
import com.minotia.header.state.GeoloationStatus
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * The app's location check on the [GeolocationClient]: a licence, then the device's location
 * verified by the back end. [status] is the last check's result.
 */
@Singleton
class GeolocationRepository @Inject constructor(private val client: GeolocationClient) {
    /**
     * Emits the result each time the client's state flow emits, so an unchanged result can be
     * emitted more than once.
     */
    val status: Flow<FetchResult> = client.store.reduxStore.stateFlow.map { it.result }

    /** The last check as the header shows it: pending while under way, then passed or failed. */
    val headerStatus: Flow<GeoloationStatus> = status.map {
        when (it) {
            // Only Loading maps to PENDING; Failure and RetryableFailure both map to FAILURE.
            FetchResult.Loading -> GeoloationStatus.PENDING
            is FetchResult.Success -> GeoloationStatus.SUCCESS
            else -> GeoloationStatus.FAILURE
        }
    }

    /** A forced check. */
    suspend fun refresh(reason: String = "Refresh", source: String = "refresh") = requestGeolocation(reason, source, true)

    /** A forced check run in [scope], awaited. */
    suspend fun fetch(reason: String, source: String, scope: CoroutineScope) =
        withContext(scope.coroutineContext) { requestGeolocation(reason, source, true) }

    /**
     * Fetches a licence (a held, unexpired one serves unless [force]) and then a location, named
     * [reason] from [source].
     */
    suspend fun requestGeolocation(reason: String, source: String, force: Boolean) {
        client.fetchLicense(reason, force)
        // Runs only after fetchLicense has returned, so the location request always follows the
        // licence request.
        client.fetchGeolocation(reason, force)
    }
}
