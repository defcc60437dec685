/*
 * The narrow location-check API that callers outside the geolocation package depend on. Hilt binds
 * it to an implementation over GeolocationRepository.
 */
package com.jalvolia.minotia.geolocation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** The location check as the rest of the app uses it. */
interface ExternalGeolocationClient {
    /** The last check's failure message; null while it has not failed. */
    val statusFlow: Flow<String?>

    suspend fun forceRefresh()

    /** The check a pick-slip entry waits for. */
    suspend fun refreshPickSlip(scope: CoroutineScope)

    /** The check the lobby starts. */
    suspend fun getGeolocationLocator()
}
