/*
 * Declares what the geolocation feature needs from the app: the visitor id as a state flow, a
 * device id, a listener for site-experience changes, and the location permission through a
 * delegate the app may not have attached yet. The feature calls these, and the app supplies them.
 */
package com.jalvolia.minotia.geolocation.di

import com.jalvolia.minotia.geolocation.LocationPermissionLevel
import kotlinx.coroutines.flow.StateFlow

/** The app's cookies, for the geolocation cookie the licence names. */
interface CookieCallback

/** The user's visitor id, null while there is none. */
interface UserAuthDataProvider {
    /**
     * A StateFlow always holds a current value, so callers can read the id at once and also follow
     * later changes.
     */
    fun observeUserAuthData(): StateFlow<String?>
}

/** The device id the verification names. */
fun interface DeviceIdProvider {
    fun getDeviceId(): String?
}

/** Told when the back end moves the user to another site experience. */
fun interface SiteExperienceListener {
    fun notifySiteExperience(siteExperience: String)
}

/** Where geolocation events are tracked. */
interface TrackingDelegate

/** Asks for and reads the location permission (a screen of the app). */
interface PermissionDelegate {
    fun requestLocationPermission()
    fun isLocationPermissionGranted(): LocationPermissionLevel
}

/** Holds the [PermissionDelegate] the app attaches. */
interface PermissionDelegateProvider {
    /**
     * Null until the app attaches one, so callers must check it before asking for or reading the
     * permission.
     */
    val delegate: PermissionDelegate?
}
