/*
 * Suspends while collecting the location source's state flow, passing each emission to a
 * StateCollector.
 */
package com.jalvolia.minotia.geolocation.core

suspend fun observeGeolocationState(system: GeolocationSystem) {
    system.services.locationSource().stateFlow().collect(
        StateCollector(
            system
        )
    )
}
