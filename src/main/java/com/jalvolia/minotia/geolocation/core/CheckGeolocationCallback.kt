/*
 * Turns a location lookup result into a listener call: a null location is reported as an APP_006
 * failure, and any other location as a success, both tagged with the request id.
 */
package com.jalvolia.minotia.geolocation.core

import android.location.Location

internal class CheckGeolocationCallback(
    private val delegate: GooglePlayStrategyDelegate,
    private val data: GeolocationRequestData,
) : (Location?) -> Unit {
    override fun invoke(location: Location?) {
        if (location == null) {
            delegate.listener?.onError(
                GeolocationErrorResult.GeolocationFailure(
                    AppErrorCodes.APP_006.code,
                    AppErrorCodes.APP_006.developerMessage,
                    null,
                    data.requestId,
                ),
            )
        } else {
            // Latitude and longitude are narrowed from Double to Float, and if no listener is set
            // the result is dropped.
            delegate.listener?.onSuccess(
                GeolocationSuccessResult.GeolocationSuccess(
                    data.requestId,
                    location.latitude.toFloat(),
                    location.longitude.toFloat(),
                ),
            )
        }
    }
}
