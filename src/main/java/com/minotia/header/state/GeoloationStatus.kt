package com.minotia.header.state

/**
 * Outcome of a geolocation check; PENDING until a result arrives.
 */
internal enum class GeoloationStatus {
    PENDING, SUCCESS, FAILURE
}
