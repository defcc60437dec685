/*
 * Selector mapping the header state to its geolocation status field, returned unchanged.
 */
package com.minotia.header.ui

import com.minotia.header.state.GeoloationStatus
import com.minotia.header.state.MinoTiaHeaderState

internal object GeolocationStatusSelector : (MinoTiaHeaderState) -> GeoloationStatus {
    override fun invoke(state: MinoTiaHeaderState) = state.geolocationStatus
}
