package com.jalvolia.minotia.geolocation

/**
 * Nature of the user's location permission.
 */
enum class LocationPermissionLevel {

    /**
     * Location access is denied or not yet granted.
     */
    DENIED,

    /**
     * Approximate (coarse) location access.
     */
    COURSE,

    /**
     * Precise (fine) location access.
     */
    FINE
}
