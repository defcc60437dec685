/*
 * The Google Play fused-location strategy, plus handlers that turn its task results into reports
 * through the delegate's handlers and a request's callback.
 */
package com.jalvolia.minotia.geolocation.core

import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnFailureListener
import com.jalvolia.minotia.geolocation.strategies.LocationResultCallback
import com.jalvolia.minotia.geolocation.strategies.StrategyDelegate

/** Google Play services' fused location; [cancellationSource] cancels the request under way. */
class FusedLocationStrategyDelegate(val client: FusedLocationProviderClient) : StrategyDelegate() {
    /**
     * Null until a request stores a source; the store's middleware cancels it when a
     * FetchRequested action arrives while this strategy is selected.
     */
    var cancellationSource: CancellationTokenSource? = null
}

internal class FusedCallback(requestIdentifier: String) : LocationResultCallback(requestIdentifier)

internal class NativeLocationCallback(requestIdentifier: String) : LocationResultCallback(requestIdentifier)

internal class FusedSuccessHandler(
    private val delegate: FusedLocationStrategyDelegate,
    private val callback: FusedCallback,
) {
    /**
     * Passes the location, which may be null, to the callback's report together with this
     * delegate.
     */
    fun invoke(location: Location?) = callback.report(delegate, location)
}

internal class FusedFailureHandler(
    private val delegate: FusedLocationStrategyDelegate,
    private val callback: FusedCallback,
) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        // Reported as retryable with code "-1". A fixed text stands in when the exception has no
        // message, and the callback's request identifier goes in as the reason. Nothing is
        // reported while the delegate has no failureHandler.
        delegate.failureHandler?.onFailure(
            FetchResult.RetryableFailure("-1", exception.message ?: "Fused location failed", null, callback.requestIdentifier),
        )
    }
}
