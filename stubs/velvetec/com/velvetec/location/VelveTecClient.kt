/*
 * STAND-IN for the VelveTec location SDK (com.velvetec.location), a device-side geolocation
 * library that no registry serves: only the member the app's web (VelveTec) strategy calls. Where
 * the SDK gathers its own signals and answers with a token only VelveTec's servers can read, this
 * stand-in reads the device's last known location from Android's LocationManager (which
 * Robolectric's ShadowLocationManager feeds in tests) and answers with a plain token: the
 * Base64 of `{"licenseKey","userId","requestIdentifier","latitude","longitude"}`, which the
 * back-end stand-in (stubs/server) decodes when the app sends it for verification. Its errors use
 * the SDK's codes: 606 for a blank licence, 637 without location permission, 600 without a fix.
 */
package com.velvetec.location

import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.util.Base64
import org.json.JSONObject

class VelveTecClient(context: Context) {
    private val appContext = context.applicationContext
    private val locationManager = appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** The SDK's answer: a [token] on success, else its [errorCode] and [message]. */
    fun interface Listener {
        fun onResult(token: String?, errorCode: String?, message: String?)
    }

    /** Locates the device for [userId] under [licenseKey]; answers [listener] on the calling thread. */
    fun geolocate(licenseKey: String, userId: String, requestIdentifier: String, listener: Listener) {
        if (licenseKey.isBlank()) return listener.onResult(null, "606", "Invalid license format")
        if (appContext.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return listener.onResult(null, "637", "Precise location is off")
        }
        val fix: Location = locationManager.getProviders(true)
            .mapNotNull { locationManager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
            ?: return listener.onResult(null, "600", "No location available")
        val payload = JSONObject()
            .put("licenseKey", licenseKey)
            .put("userId", userId)
            .put("requestIdentifier", requestIdentifier)
            .put("latitude", fix.latitude)
            .put("longitude", fix.longitude)
        listener.onResult(Base64.encodeToString(payload.toString().toByteArray(), Base64.NO_WRAP), null, null)
    }
}
