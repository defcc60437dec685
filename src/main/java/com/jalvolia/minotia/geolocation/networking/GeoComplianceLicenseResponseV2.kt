/*
 * Gson-mapped reply to the license request, carrying the key, expiry, allowed methods, cookie name
 * and external request timeout settings, or an error status.
 */
package com.jalvolia.minotia.geolocation.networking

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.time.Instant
import java.util.Date

@Keep
data class GeoComplianceLicenseResponseV2(
    @SerializedName("errorStatus") val errorStatus: ErrorStatus? = null,
    @SerializedName("key") val key: String? = null,
    @SerializedName("expires") val expires: Date = Date.from(Instant.now()),
    @SerializedName("allowedMethods") val allowedMethods: List<String> = listOf(),
    @SerializedName("cookieName") val cookieName: String? = null,
    @SerializedName("externalRequestTimeoutSeconds") val externalRequestTimeoutSeconds: Int? = null,
    @SerializedName("externalRequestTimeoutRetries") val externalRequestTimeoutRetries: Int? = null,
)
