/*
 * Models the geolocation verification result parsed from JSON: error status, location, expiry,
 * recheck settings, troubleshooting messages and which site experience to use.
 */
package com.jalvolia.minotia.geolocation.networking

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.time.Instant
import java.util.Date

/**
 * Every parameter has a default, so keys missing from the JSON keep that default: a missing
 * expiration becomes the moment the object is built, and missing lists stay empty.
 */
@Keep
data class VerifyGeolocationResponseV2(
    @SerializedName("errorStatus")
    val errorStatus: ErrorStatus? = null,
    @SerializedName("requestIdentifier")
    val requestIdentifier: String? = null,
    @SerializedName("location")
    val location: String? = null,
    @SerializedName("expiration")
    val expiration: Date = Date.from(Instant.now()),
    @SerializedName("recheckConfig")
    val recheckConfig: RecheckConfig? = null,
    @SerializedName("troubleshooterMessages")
    val troubleshooterMessages: List<TroubleshooterMessage> = listOf(),
    @SerializedName("shouldSwitchSiteExperience")
    val shouldSwitchSiteExperience: Boolean = false,
    @SerializedName("siteExperienceToUse")
    val siteExperienceToUse: String? = null,
    @SerializedName("crossSellProducts")
    val crossSellProducts: List<String> = listOf()
)
