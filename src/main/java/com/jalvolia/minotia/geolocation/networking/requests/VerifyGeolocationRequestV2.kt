/*
 * Describes the verification request body: both identifiers are required, while velveTecResponse,
 * coordinates and geolocation methods may be left null.
 */
package com.jalvolia.minotia.geolocation.networking.requests

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Coordinates nest as an AdditionalGeolocationData object under the additionalInformation key.
 */
@Keep
data class VerifyGeolocationRequestV2(
    @SerializedName("requestIdentifier")
    val requestIdentifier: String,
    @SerializedName("deviceIdentifier")
    val deviceIdentifier: String,
    @SerializedName("velveTecResponse")
    val velveTecResponse: String? = null,
    @SerializedName("additionalInformation")
    val additionalInformation: AdditionalGeolocationData? = null,
    @SerializedName("geolocationMethods")  // could be null
    val geolocationMethods: List<String>? = null
)
