/*
 * Gson-mapped recheck instructions: when to geolocate again, buffer time, external request
 * timeouts, whether user action is needed, VPN detection, and an optional license to use.
 */
package com.jalvolia.minotia.geolocation.networking

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RecheckConfig(
    @SerializedName("retryImmediately") val retryImmediately: Boolean = false,
    @SerializedName("geolocateInSeconds") val geolocateInSeconds: Int? = null,
    @SerializedName("bufferTimeSeconds") val bufferTimeSeconds: Int? = null,
    @SerializedName("externalRequestTimeoutSeconds") val externalRequestTimeoutSeconds: Int? = null,
    @SerializedName("externalRequestTimeoutRetries") val externalRequestTimeoutRetries: Int? = null,
    @SerializedName("shouldGeolocateAgain") val shouldGeolocateAgain: Boolean = false,
    @SerializedName("licenseToUse") val licenseToUse: GeocomplianceLicense? = null,
    @SerializedName("userInterventionRequired") val userInterventionRequired: Boolean = false,
    @SerializedName("userOnVpn") val userOnVpn: Boolean = false,
)
