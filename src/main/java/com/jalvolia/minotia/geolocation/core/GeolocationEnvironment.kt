/*
 * Lists the app services that the store and its middleware receive: the network calls for the
 * licence and for verification, the device id, the location permission, tracking and
 * site-experience notices. It also supplies the dispatcher and Gson.
 */
package com.jalvolia.minotia.geolocation.core

import android.content.Context
import com.google.gson.Gson
import com.jalvolia.minotia.geolocation.LocationPermissionLevel
import com.jalvolia.minotia.geolocation.di.TrackingDelegate
import com.jalvolia.minotia.geolocation.di.UserAuthDataProvider
import com.jalvolia.minotia.geolocation.networking.GeoComplianceLicenseResponseV2
import com.jalvolia.minotia.geolocation.networking.VerifyGeolocationResponseV2
import com.jalvolia.minotia.geolocation.networking.requests.VerifyGeolocationRequestV2
import kotlinx.coroutines.CoroutineDispatcher

/** What the geolocation store needs from the app (BuildEnvironment reads it off the builder). */
interface GeolocationEnvironment {
    val context: Context
    val dispatcher: CoroutineDispatcher
    val gson: Gson
    /** The user's visitor id; a check needs one. */
    val userAuthDataProvider: UserAuthDataProvider
    /**
     * Nullable, so a store can run with no tracking.
     */
    val trackingDelegate: TrackingDelegate?
    fun notifySiteExperience(siteExperience: String)
    fun getDeviceId(): String
    fun getLocationPermission(): LocationPermissionLevel
    /**
     * Suspending network calls that may throw; the store's steps run inside launchStep, which
     * turns a thrown exception into an APP_000 error.
     */
    suspend fun verifyGeolocation(verifyRequest: VerifyGeolocationRequestV2): VerifyGeolocationResponseV2
    suspend fun fetchGeolocationLicense(): GeoComplianceLicenseResponseV2
}
