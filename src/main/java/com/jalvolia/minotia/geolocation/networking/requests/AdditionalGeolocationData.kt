/*
 * Carries a latitude and longitude pair as single-precision floats for a geolocation request.
 */
package com.jalvolia.minotia.geolocation.networking.requests

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class AdditionalGeolocationData(
    @SerializedName("latitude")
    val latitude: Float,
    @SerializedName("longitude")
    val longitude: Float
)
