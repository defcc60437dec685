/*
 * Locates the device in one of two ways and hands the outcome to the handlers the store set on the
 * delegate. On the native path, a NativeLocationListener stops listening at its first fix and
 * reports through LocationResultCallback. On the web path, WebLocationTask runs on the handler's
 * thread and asks the VelveTec client for a token. Both give locationHandler the request id and a
 * LocationInput, or give failureHandler a RetryableFailure. Every report goes through a `?.` call,
 * so a handler must be set before a request starts or its outcome is not delivered.
 */
package com.jalvolia.minotia.geolocation.strategies

import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import com.jalvolia.minotia.geolocation.core.AppErrorCodes
import com.jalvolia.minotia.geolocation.core.FetchResult
import com.jalvolia.minotia.geolocation.core.LocationInput
import com.jalvolia.minotia.geolocation.core.VelvetecErrors
import com.jalvolia.minotia.geolocation.core.WebLocationRequest
import com.velvetec.location.VelveTecClient

/** Where a strategy reports that it could not locate the device. */
fun interface FailureHandler {
    fun onFailure(failure: FetchResult.RetryableFailure)
}

/** A way of locating the device; the store sets where it reports. */
abstract class StrategyDelegate {
    /**
     * Null until the store sets it. While it is null, failures from this delegate reach no one.
     */
    var failureHandler: FailureHandler? = null
    /** Receives the request id and what the strategy found. */
    var locationHandler: ((String, LocationInput) -> Unit)? = null
}

/** Reports one request's location, or APP-006 when the device returned none. */
open class LocationResultCallback(val requestIdentifier: String) {
    fun report(delegate: StrategyDelegate, location: Location?) {
        if (location == null) {
            // A null fix becomes a failure built from APP-006 and the request id, so the store can
            // tell which request failed.
            delegate.failureHandler?.onFailure(AppErrorCodes.APP_006.attachReason(requestIdentifier))
        } else {
            // Latitude and longitude are narrowed from Double to Float, which keeps about seven
            // significant digits.
            delegate.locationHandler?.invoke(
                requestIdentifier,
                LocationInput.Coordinates(location.latitude.toFloat(), location.longitude.toFloat()),
            )
        }
    }
}

/** The platform's LocationManager. */
class NativeLocationStrategyDelegate(val locationManager: LocationManager) : StrategyDelegate()

/** Takes the first update for one request, then stops listening. */
class NativeLocationListener(
    private val delegate: NativeLocationStrategyDelegate,
    private val callback: LocationResultCallback,
) : LocationListener {
    override fun onLocationChanged(location: Location) {
        // Unregisters before reporting, so later updates are no longer requested and this listener
        // reports only its first fix.
        delegate.locationManager.removeUpdates(this)
        callback.report(delegate, location)
    }
}

/** The VelveTec SDK, which works on [handler]'s thread and answers with a token for the back end. */
class WebLocationStrategyDelegate(val handler: Handler, val client: VelveTecClient) : StrategyDelegate()

/** One VelveTec geolocation: a token on success, else the SDK's error from [VelvetecErrors]. */
class WebLocationTask(
    private val delegate: WebLocationStrategyDelegate,
    private val request: WebLocationRequest,
) : Runnable {
    override fun run() {
        // Passes the request's licence key, user id and request id to the SDK. Its callback gives
        // either a token or an error code with an optional message.
        delegate.client.geolocate(request.licenseKey, request.userId, request.requestIdentifier) { token, errorCode, message ->
            if (token != null) {
                // A token goes to the location handler; the back end resolves it, not the app.
                delegate.locationHandler?.invoke(request.requestIdentifier, LocationInput.Token(token))
            } else {
                // A null error code is looked up as an empty string, so errorOf always receives a
                // non-null value.
                val error = VelvetecErrors.errorOf(errorCode.orEmpty())
                // The SDK's message is used when present, else the error's name. The request id
                // goes along so the failure can be matched to its request.
                delegate.failureHandler?.onFailure(
                    FetchResult.RetryableFailure(error.code, message ?: error.name, null, request.requestIdentifier),
                )
            }
        }
    }
}
