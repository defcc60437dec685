package com.jalvolia.minotia.geolocation

import com.jalvolia.minotia.geolocation.ExternalGeolocationClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Implementation of [ExternalGeolocationClient] backed by a [GeolocationRepository].
 */
internal class ExternalGeolocationClientImpl(
    private val repository: GeolocationRepository,
) : ExternalGeolocationClient {

    /**
     * Failure messages taken from the repository status.
     * Emits null for any status that is not a failure.
     */
    override val statusFlow: Flow<String?> = ExternalGeolocationStatusFlow(repository.status)

    /**
     * Refreshes the location using the repository's default arguments.
     */
    override suspend fun forceRefresh() {
        // Passes no arguments, so the repository's defaults decide how the refresh behaves.
        repository.refresh()
    }

    /**
     * Fetches the location for the pick slip within [scope].
     */
    override suspend fun refreshPickSlip(scope: CoroutineScope) {
        // The first argument is a fixed reason text and the second names the pick slip as the
        // fetch source.
        repository.fetch("PickSlipEntry Force Fetch and Refresh", "pickSlip", scope)
    }

    /** The check the lobby starts when it opens; a held licence and location serve. */
    override suspend fun getGeolocationLocator() {
        repository.requestGeolocation("Initialize", "pickExperience", false)
    }
}
