/*
 * Holds the value types of the geolocation store: the licence, help messages, recheck timing, what
 * strategies report, the client's status and the last check's result. GeolocationData groups them,
 * and the reducer in GeolocationStore.kt fills it from actions. The status tracks progress and the
 * result tracks outcome, and the two change independently, so an Error sets both while a Verify
 * moves only the status.
 */
package com.jalvolia.minotia.geolocation.core

import com.jalvolia.minotia.geolocation.strategies.StrategyDelegate
import java.util.Date

/** Something the tracking and debug code can flatten into string pairs. */
interface MapConvertible {
    /**
     * Keys are display labels, as GeolocationLicense's map shows.
     */
    fun toMap(): Map<String, String>
}

/** Receives what a requested strategy produces. */
interface ResultCallback<T>

/** The licence the back end issues for geolocating: its [key] and when it [expires]. */
data class GeolocationLicense(
    val key: String? = null,
    val expires: Date = Date(0),
) : MapConvertible {
    /**
     * A null key shows as "MISSING". The default expiry, Date(0), is the epoch, a time already
     * past.
     */
    override fun toMap(): Map<String, String> = mapOf(
        "Geolocation License Key" to (key ?: "MISSING"),
        "Geolocation License Expiration" to expires.toString(),
    )
}

/** One troubleshooting line the back end sends with a verification. */
data class HelpMessage(val message: String, val link: String?) {
    /**
     * Builds a help message from a networking message: a null text becomes an empty string, while
     * the link stays nullable.
     */
    constructor(message: com.jalvolia.minotia.geolocation.networking.TroubleshooterMessage) :
        this(message.message.orEmpty(), message.helpLink)
}

/** When and with which licence the location is to be checked again. */
data class RecheckSettings(
    val license: GeolocationLicense,
    val retryImmediately: Boolean,
    val geolocateInSeconds: Int?,
    val bufferTimeSeconds: Int?,
)

/** What a strategy found: the VelveTec SDK's [Token] or the device's [Coordinates]. */
sealed class LocationInput {
    data class Token(val value: String) : LocationInput()
    data class Coordinates(val latitude: Float, val longitude: Float) : LocationInput()
}

/** What the web (VelveTec) strategy asks its SDK for. */
data class WebLocationRequest(val licenseKey: String, val userId: String, val requestIdentifier: String)

/** The client's progress, as the dev settings screen and the client's callers see it. */
sealed class GeolocationStatus {
    /**
     * The initial status, and the one FetchRequested falls back to when no licence settings are
     * held.
     */
    object Unlocated : GeolocationStatus()
    object FetchingLicense : GeolocationStatus()
    object Licensed : GeolocationStatus()
    object FetchingLocation : GeolocationStatus()
    object NeedsVerification : GeolocationStatus()
    object Verifying : GeolocationStatus()
    data class Cancelling(val reason: String) : GeolocationStatus()
    /**
     * Built only by the reducer from an Error action, which copies the failure's code, developer
     * message, underlying text as userMessage, and reason.
     */
    data class Error(
        val errorCode: String,
        val developerMessage: String,
        val userMessage: String?,
        val reason: String,
    ) : GeolocationStatus()
    /** A verified location, good until [expiresAt]. */
    data class Cached(
        val location: String?,
        val expiration: Date,
        val helpMessages: List<HelpMessage>,
    ) : GeolocationStatus() {
        /**
         * Returns expiration unchanged.
         */
        val expiresAt: Date get() = expiration
    }
}

/** The outcome of the last location check. */
sealed class FetchResult {
    /**
     * The initial result, set again each time a Location action starts a fetch.
     */
    object Loading : FetchResult()
    data class Success(val id: String, val location: String?, val expiration: Date) : FetchResult()
    /** A verification the back end refused; no new check before [refreshTime] unless forced. */
    data class Failure(
        val id: String,
        val expiration: Date,
        val refreshTime: Date,
        val helpMessages: List<HelpMessage>,
        val last: Boolean = false,
        val message: String? = helpMessages.firstOrNull()?.message,
    ) : FetchResult()
    /**
     * Carried by every Error action. The reason is the check's id or the strategy's request
     * identifier wherever the shown code builds one.
     */
    data class RetryableFailure(
        val code: String,
        val developerMessage: String,
        val underlying: String?,
        val reason: String,
    ) : FetchResult()
}

/**
 * The geolocation store's state: the device's [strategies], the selected [strategy], the
 * licence [settings], the client's [status] and the last check's [result].
 */
data class GeolocationData(
    val strategies: Map<GeolocationStrategy, StrategyDelegate> = emptyMap(),
    val strategy: GeolocationStrategy? = null,
    val lastStrategy: GeolocationStrategy? = null,
    val settings: GeolocationSettings? = null,
    val status: GeolocationStatus = GeolocationStatus.Unlocated,
    val result: FetchResult = FetchResult.Loading,
)

/** The middleware's name for the store's state. */
typealias FetchState = GeolocationData
