/*
 * Runs the geolocation side effects for a Redux-style store: each function takes an action, reads
 * the store's state as FetchState where it needs it, does the network or platform work, and
 * reports mostly by dispatching further actions. fetchLicense and verifyGeolocationResult both
 * wait for an auth token, call the environment's network methods, and turn an HttpException's
 * error body into a typed response or a SimpleErrorResponse. A null response falls through to an
 * APP_000 error. fetchLocationForStrategy chooses its path by the delegate's runtime type, and
 * updateAppState and successfulGeolocation dispatch Location actions that lead back into it.
 */
package com.jalvolia.minotia.geolocation.core

import android.os.Looper
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.minotia.geolocation.LocationPermissionLevel
import com.jalvolia.minotia.geolocation.networking.GeoComplianceLicenseResponseV2
import com.jalvolia.minotia.geolocation.networking.SimpleErrorResponse
import com.jalvolia.minotia.geolocation.networking.VerifyGeolocationResponseV2
import com.jalvolia.minotia.geolocation.networking.requests.AdditionalGeolocationData
import com.jalvolia.minotia.geolocation.networking.requests.VerifyGeolocationRequestV2
import com.jalvolia.minotia.geolocation.strategies.NativeLocationListener
import com.jalvolia.minotia.geolocation.strategies.NativeLocationStrategyDelegate
import com.jalvolia.minotia.geolocation.strategies.WebLocationStrategyDelegate
import com.jalvolia.minotia.geolocation.strategies.WebLocationTask
import com.jalvolia.redux.Store
import com.jalvolia.minotia.geolocation.core.GeolocationActions as PickExperienceSystem
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.Granularity
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.flow.first
import retrofit2.HttpException
import java.time.Instant
import java.util.Date

/**
 * Needs a token before calling the network. It then maps the license response into
 * GeolocationSettings for a LicenseLoaded action, or maps a failure into an error action. Only
 * HttpException is caught, so any other exception from the call propagates to the caller.
 */
internal suspend fun fetchLicense(
    geolocationEnvironment: GeolocationEnvironment,
    store: Store<Any?>,
    action: PickExperienceSystem.Message
) {
    // Uses the current value when it is already set; otherwise it suspends until the flow's first
    // emission. That emission can itself be null, which the next check catches.
    val token = geolocationEnvironment.userAuthDataProvider.observeUserAuthData().value
        ?: geolocationEnvironment.userAuthDataProvider.observeUserAuthData().first()
    if (token == null) {
        store.dispatch(
            PickExperienceSystem.Error(
                AppErrorCodes.APP_004.attachReason(action.id)
            )
        )
        return
    }

    val response =
        try {
            geolocationEnvironment.fetchGeolocationLicense()
        } catch (exception: HttpException) {
            DkLog.e("GeolocationMiddleware", "Fetching Geolocation License Failed", exception)
            // The error body is the only source for a typed error. If there is no response or no
            // body, the result is null and the else branch below dispatches APP_000.
            val failureJson = exception.response()?.errorBody()?.string()

            if (failureJson == null) {
                null
            } else try {
                geolocationEnvironment.gson.fromJson(failureJson, SimpleErrorResponse::class.java)
            } catch (exception: JsonSyntaxException) {
                // Not a JSON failure we can easily decode
                DkLog.e("GeolocationMiddleware", "Failed decoding failure response", exception)
                null
            }
        }

    // The when-expression also receives the null left by the catch paths, and the else branch
    // handles it.
    when (response) {
        is GeoComplianceLicenseResponseV2 -> {
            val settings = GeolocationSettings(
                GeolocationLicense(
                    response.key,
                    response.expires
                ),
                response.allowedMethods.filter {
                    (store.state as? FetchState)?.strategies?.keys?.map { it.strategyName }?.contains(it) == true
                },
                keyName = response.cookieName ?: "gch",
                timeout =response.externalRequestTimeoutSeconds ?: 30,
                maxRetries =response.externalRequestTimeoutRetries ?: 0
            )

            store.dispatch(
                PickExperienceSystem.LicenseLoaded(
                    action.id,
                    action.source,
                    settings
                )
            )
        }
        is SimpleErrorResponse -> handleErrorResponse(store, action.id, response)
        else -> {
            store.dispatch(PickExperienceSystem.Error(
                AppErrorCodes.APP_000.attachReason(action.id)
            ))
        }
    }
}

/**
 * Starts one location fetch with the strategy named in the action. It returns silently when
 * permission is DENIED, the state is not a FetchState, or no delegate is registered for that
 * strategy. Results do not come from a return value; they arrive through the task or handlers
 * attached below.
 */
internal fun fetchLocationForStrategy(
    geolocationEnvironment: GeolocationEnvironment,
    store: Store<Any?>,
    action: PickExperienceSystem.Location
) {
    if (geolocationEnvironment.getLocationPermission() == LocationPermissionLevel.DENIED) {
        return
    }

    val appState = store.state as? FetchState ?: return

    // For Error Results we can guard against too many requests of knowing when we should retry again
    val currentFetchResult = appState.result as? FetchResult.Failure
    // Throttle for a stored Failure. A non-refresh request made at or before the failure's
    // refreshTime fetches nothing. Instead it re-dispatches the same failure with the final flag
    // set to true. A request with refresh set always skips this guard.
    if (!action.refresh && currentFetchResult != null && !Date.from(Instant.now()).after(currentFetchResult.refreshTime)) {
        // don't fetch again before the refresh time
        store.dispatch(
            PickExperienceSystem.StateUpdate(
                FetchResult.Failure(
                    currentFetchResult.id,
                    currentFetchResult.expiration,
                    currentFetchResult.refreshTime,
                    currentFetchResult.helpMessages,
                    true
                )
            )
        )
        return
    }

    val strategyDelegate = appState.strategies[action.strategy] ?: return
    val requestIdentifier = action.id

    // The web path needs both a license key from the loaded settings and a token that is already
    // present. Unlike fetchLicense, it does not wait for the token flow.
    if (strategyDelegate is WebLocationStrategyDelegate) {
        val licenseKey = appState.settings?.license?.key
        if (licenseKey != null) {
            val token = geolocationEnvironment.userAuthDataProvider.observeUserAuthData().value
            if (token != null) {
                // Location work runs as a WebLocationTask posted to the delegate's own handler,
                // not on the caller's thread.
                strategyDelegate.handler.post(
                    WebLocationTask(
                        strategyDelegate,
                        WebLocationRequest(
                            licenseKey,
                            token,
                            requestIdentifier
                        )
                    )
                )
            } else {
                store.dispatch(PickExperienceSystem.Error(AppErrorCodes.APP_004.attachReason(requestIdentifier)))
            }
        } else {
            store.dispatch(PickExperienceSystem.Message("Missing the license key", action.source))
        }
    } else if (strategyDelegate is FusedLocationStrategyDelegate) {
        val callback = FusedCallback(
            requestIdentifier
        )
        // Accepts a cached fix up to 60 s old, and lets the request run for at most 30 s. Accuracy
        // granularity follows the permission the app holds.
        val request =
            CurrentLocationRequest.Builder()
                .setGranularity(Granularity.GRANULARITY_PERMISSION_LEVEL)
                .setPriority(Priority.PRIORITY_BALANCED_POWER_ACCURACY)
                .setMaxUpdateAgeMillis(60 * 1000L)
                .setDurationMillis(30 * 1000L)
                .build()
        val cancellationSource = CancellationTokenSource()
        // Keeps the token source on the delegate, so the pending getCurrentLocation call can be
        // cancelled through that delegate.
        strategyDelegate.cancellationSource = cancellationSource
        strategyDelegate.client.getCurrentLocation(
            request,
            cancellationSource.token
        )
            .addOnSuccessListener(
                FusedSuccessHandler(
                    strategyDelegate,
                    callback
                )::invoke
            )
            .addOnFailureListener(
                FusedFailureHandler(
                    strategyDelegate,
                    callback
                )
            )
    } else if (strategyDelegate is NativeLocationStrategyDelegate) {
        val callback = NativeLocationCallback(
            requestIdentifier
        )
        // Uses the first enabled provider that getProviders returns. Updates are requested every
        // 500 ms with no minimum distance and delivered on the main looper.
        val locationManager = strategyDelegate.locationManager
        // a null result means no provider was available or no handler took the failure
        if (locationManager.getProviders(true).filterNotNull().firstOrNull()?.let {
                try {
                    locationManager.requestLocationUpdates(
                        it,
                        500L,
                        0f,
                        NativeLocationListener(
                            strategyDelegate,
                            callback
                        ),
                        Looper.getMainLooper()
                    )
                    // Non-local return from the inline let: a successful registration ends the
                    // function and skips the null check below.
                    return
                } catch (exception: IllegalArgumentException) {
                    DkLog.e("NativeLocationStrategyDelegate", "No enabled location providers", exception)
                    strategyDelegate.failureHandler?.onFailure(
                        FetchResult.RetryableFailure(
                            "-1",
                            "No enabled location providers",
                            "Enable a location provider",
                            requestIdentifier
                        )
                    )
                } catch (exception: RuntimeException) {
                    DkLog.e("NativeLocationStrategyDelegate", "Thread this was called with no Looper", exception)
                    strategyDelegate.failureHandler?.onFailure(
                        FetchResult.RetryableFailure(
                            "-1",
                            "Thread this was called with no Looper",
                            "An error has occurred",
                            requestIdentifier
                        )
                    )
                }
            } == null) {
            // Reached when no enabled provider exists, or when a catch branch ran with a null
            // failureHandler. In that second case this call is a no-op as well.
            strategyDelegate.failureHandler?.onFailure(
                FetchResult.RetryableFailure(
                    "-1",
                    "Not enabled location providers",
                    "Enable a location provider",
                    requestIdentifier
                )
            )
        }
    }
}

/**
 * Re-dispatches a Location with the same id, source and strategy only when the recheck asks for an
 * immediate retry. That Location goes back through fetchLocationForStrategy with refresh left at
 * its default.
 */
internal fun successfulGeolocation(
    action: PickExperienceSystem.Success,
    store: Store<Any?>,
    currentStrategy: GeolocationStrategy
) {
    if (action.recheck.retryImmediately) {
        store.dispatch(
            PickExperienceSystem.Location(
                action.id,
                action.source,
                currentStrategy
            )
        )
    }
}

/**
 * Called on resume. Without settings, or with a license whose expiry is not after now, it
 * dispatches a Message. Otherwise it asks for a location with refresh = false, so a stored
 * Failure's refreshTime still throttles the request.
 */
internal fun updateAppState(store: Store<Any?>){
    val appState = store.state as? FetchState ?: return

    // An expiry equal to the current instant is not after it, so it counts as expired.
    if (appState.settings == null ||
        !appState.settings.license.expires.after(Date.from(Instant.now()))) {
        store.dispatch(
            PickExperienceSystem.Message("AppBackInForeground", "onResume")
        )
    } else {
        appState.strategy?.let { strategy ->
            store.dispatch(PickExperienceSystem.Location("AppBackFromBackground", "onResume", strategy, refresh = false))
        }
    }
}

/**
 * Sends either the token or the coordinates from the action's locationInput; the other field stays
 * null. A response is then turned into a site-experience switch, a Success, or an error action.
 */
internal suspend fun verifyGeolocationResult(
    geolocationEnvironment: GeolocationEnvironment,
    store: Store<Any?>,
    action: PickExperienceSystem.Verify,
    allowedMethods: List<String>,
    treatAsSuccessErrorCodes: List<Int>
) {
    val token = geolocationEnvironment.userAuthDataProvider.observeUserAuthData().value
        ?: geolocationEnvironment.userAuthDataProvider.observeUserAuthData().first()
    if (token == null) {
        store.dispatch(
            PickExperienceSystem.Error(
                AppErrorCodes.APP_004.attachReason(action.id)))
        return
    }

    val response = try {
        geolocationEnvironment.verifyGeolocation(
            VerifyGeolocationRequestV2(
                action.clientId,
                action.deviceId,
                (action.locationInput as? LocationInput.Token)?.value,
                (action.locationInput as? LocationInput.Coordinates)?.let {
                    AdditionalGeolocationData(
                        it.latitude,
                        it.longitude
                    )
                },
                allowedMethods
            )
        )
    } catch (exception: HttpException) {
        DkLog.e("GeolocationMiddleware", "Verify Geolocation Failure", exception)
        val failureJson = exception.response()?.errorBody()?.string()

        if (failureJson == null) {
            null
        } else try {
            // only the listed error codes carry a verification response
            if (!treatAsSuccessErrorCodes.contains(exception.code())) {
                throw JsonSyntaxException("Unexpected Error Returned From Server")
            }
            geolocationEnvironment.gson.fromJson(failureJson, VerifyGeolocationResponseV2::class.java)
        } catch (exception: JsonSyntaxException) {
            try {
                geolocationEnvironment.gson.fromJson(failureJson, SimpleErrorResponse::class.java)
            } catch (exception: JsonSyntaxException) {
                // Not a JSON failure we can easily decode
                DkLog.e("GeolocationMiddleware", "Failed decoding failure response", exception)
                null
            }
        }
    }

    when (response) {
        is VerifyGeolocationResponseV2 -> {
            if (response.shouldSwitchSiteExperience){
                // The site experience is passed on only when the server names one, but the Message
                // is dispatched either way.
                response.siteExperienceToUse?.let (geolocationEnvironment::notifySiteExperience)
                store.dispatch(
                    PickExperienceSystem.Message(
                        action.id,
                        action.source
                    )
                )
            } else {
                // A missing recheck config gives a null license key, the response's own
                // expiration, and retryImmediately false. With that last value,
                // successfulGeolocation will not fetch again.
                val recheckConfig = response.recheckConfig
                store.dispatch(
                    PickExperienceSystem.Success(
                        action.id,
                        action.source,
                        response.requestIdentifier ?: "UNKNOWN",
                        response.location,
                        response.troubleshooterMessages.map { HelpMessage(it) },
                        RecheckSettings(
                            GeolocationLicense(
                                recheckConfig?.licenseToUse?.key,
                                recheckConfig?.licenseToUse?.expires ?:response.expiration
                            ),
                            recheckConfig?.retryImmediately ?: false,
                            recheckConfig?.geolocateInSeconds,
                            recheckConfig?.bufferTimeSeconds
                        )
                    )
                )
            }
        }
        is SimpleErrorResponse -> handleErrorResponse(store, action.id, response)
        else -> {
            store.dispatch(
                PickExperienceSystem.Error(
                    AppErrorCodes.APP_000.attachReason(action.id)
                ))
        }
    }
}
