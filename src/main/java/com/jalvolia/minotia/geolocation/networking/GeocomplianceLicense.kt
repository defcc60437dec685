/*
 * Key and expiry pair, nested in RecheckConfig as the license to use; expires defaults to
 * construction time.
 */
package com.jalvolia.minotia.geolocation.networking

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.time.Instant
import java.util.Date

@Keep
data class GeocomplianceLicense(
    @SerializedName("key") val key: String? = null,
    @SerializedName("expires") val expires: Date? = Date.from(Instant.now()),
)
