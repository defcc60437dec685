package com.jalvolia.minotia.geolocation.core

import com.jalvolia.redux.ReduxAction

/**
 * The geolocation store's actions. The client sends the first four; the middleware and the
 * strategies send the rest (GeolocationMiddleware.kt knows them as `PickExperienceSystem.*`).
 */
sealed class GeolocationActions : ReduxAction {
    /** Selects [strategy] for the following fetches. */
    data class RequestStrategy(val strategy: GeolocationStrategy, val callback: ResultCallback<*>) : GeolocationActions()

    /** Locates with [strategy] and verifies the location. */
    data class FetchStrategy(
        val deviceId: String,
        val strategy: GeolocationStrategy,
        val userRequested: Boolean,
    ) : GeolocationActions()

    /** Fetches a licence. */
    data class FetchLicense(val deviceId: String) : GeolocationActions()

    /** Cancels the location fetch under way. */
    class FetchRequested(val reason: String = "Cancelled") : GeolocationActions()

    /** Asks for a licence for the check named [id], started from [source]. */
    data class Message(val id: String, val source: String) : GeolocationActions()

    /** The licence arrived. */
    data class LicenseLoaded(val id: String, val source: String, val settings: GeolocationSettings) : GeolocationActions()

    /** Asks [strategy] for the device's location; [refresh] skips the wait after a refusal. */
    data class Location(
        val id: String,
        val source: String,
        val strategy: GeolocationStrategy,
        val refresh: Boolean = true,
    ) : GeolocationActions()

    /** A strategy found the device: the back end is to verify [locationInput]. */
    data class Verify(
        val id: String,
        val source: String,
        val clientId: String,
        val deviceId: String,
        val locationInput: LocationInput,
    ) : GeolocationActions()

    /** The back end verified the location. */
    data class Success(
        val id: String,
        val source: String,
        val requestIdentifier: String,
        val location: String?,
        val helpMessages: List<HelpMessage>,
        val recheck: RecheckSettings,
    ) : GeolocationActions()

    /** A step failed. */
    data class Error(val failure: FetchResult.RetryableFailure) : GeolocationActions()

    /** Replaces the last result. */
    data class StateUpdate(val result: FetchResult) : GeolocationActions()
}
