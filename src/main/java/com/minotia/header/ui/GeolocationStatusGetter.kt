/*
 * Reads the geolocation status from a Compose State on each call, so a composable reading it sees
 * the latest value.
 */
package com.minotia.header.ui

import androidx.compose.runtime.State
import com.minotia.header.state.GeoloationStatus

internal class GeolocationStatusGetter(
        private val geolocationStatusDelegate: State<GeoloationStatus>
) : () -> GeoloationStatus {
    override fun invoke() = geolocationStatusDelegate.value
}
