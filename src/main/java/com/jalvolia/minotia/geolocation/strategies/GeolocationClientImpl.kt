/*
 * Sends license and geolocation requests as commands on a shared flow that the processor consumes,
 * then waits on the processor's state for the answer. The processor's output becomes a StateFlow
 * started eagerly in the SDK scope. Each method emits with tryEmit and suspends until the first
 * state that meets its own condition. The Builder fixes the request type and strategy behind the
 * GeolocationClient interface.
 */
package com.jalvolia.minotia.geolocation.strategies

import com.jalvolia.minotia.geolocation.core.FetchResult
import com.jalvolia.minotia.geolocation.core.FetchState
import com.jalvolia.minotia.geolocation.core.GeolocationSettings
import extensions.orZero
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

internal class GeolocationClientImpl internal constructor(
    sdkScope: CoroutineScope,
    private val processorFactory: (SharedFlow<SdkCommand>) -> GeolocationProcessor
) {

    /**
     * One extra slot with DROP_OLDEST means tryEmit never suspends, but an unconsumed older
     * command is dropped when a newer one arrives.
     */
    private val commandFlow = MutableSharedFlow<SdkCommand>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val processor = processorFactory(commandFlow)

    /**
     * Eager start keeps states produced before any caller subscribes as the current value.
     */
    private val _state: StateFlow<FetchState> = processor.start().stateIn(
        scope = sdkScope,
        started = SharingStarted.Eagerly,
        initialValue = FetchState()
    )

    val result: Flow<FetchResult> = _state.map { it.result }

    suspend fun fetchLicense(
        requestType: RequestType,
        strategy: GeolocationStrategy,
        forceRefresh: Boolean
    ): FetchState {
        // If a license is already present, first returns the current state at once.
        commandFlow.tryEmit(SdkCommand.FetchLicense(requestType, strategy, forceRefresh))
        // Wait until the settings carry a license.
        return _state.first { state ->
            state.settings?.license?.value != null
        }
    }

    suspend fun fetchGeolocationForStrategy(
        requestType: RequestType,
        strategy: GeolocationStrategy,
        settings: GeolocationSettings?,
        skipInProgress: Boolean
    ): FetchResult {
        // Captured before emitting, so the wait ends only on a result unequal to the one present
        // at call time.
        val lastResult = _state.value.result
        // Without a license in the given settings, a forced license fetch is sent instead of a
        // geolocation fetch.
        val state = if (settings?.license?.value == null) {
            commandFlow.tryEmit(SdkCommand.FetchLicense(requestType, strategy, true))
            if (!skipInProgress) {
                _state.first { it.result != lastResult }
            } else {
                // Loading results are skipped here, so the caller gets a finished result.
                _state.first { it.result != lastResult && it.result !is FetchResult.Loading }
            }
        } else {
            commandFlow.tryEmit(SdkCommand.Fetch(requestType = requestType))
            if (!skipInProgress) {
                _state.first { it.result != lastResult }
            } else {
                _state.first { it.result != lastResult && it.result !is FetchResult.Loading }
            }
        }
        return state.result
    }

    suspend fun forceFetchLicenseForGeolocationCompletion(
        requestType: RequestType,
        strategy: GeolocationStrategy,
        settings: GeolocationSettings?
    ): FetchResult {
        // Done once a success arrives, or once a failure arrives after all retries are used up.
        val status = _state.first { state ->
            val current = state.result
            (state.retryCount >= state.settings?.maxRetries.orZero() || current !is FetchResult.Failure) &&
                (current is FetchResult.Failure || current is FetchResult.Success)
        }
        // After a final Failure, a forced license fetch runs, and the result of its first licensed
        // state is returned.
        if (status.result is FetchResult.Success) {
            return status.result
        }
        return fetchLicense(requestType, strategy, true).result
    }

    class Builder(
        private val sdkScope: CoroutineScope,
        private val processorFactory: (SharedFlow<SdkCommand>) -> GeolocationProcessor,
        private val requestType: RequestType,
        private val strategy: GeolocationStrategy
    ) {
        /**
         * Each build creates its own client, command flow and processor.
         */
        fun build(): GeolocationClient {
            val client = GeolocationClientImpl(sdkScope, processorFactory)
            return object : GeolocationClient {
                override suspend fun fetchGeolocationLicense(): FetchState =
                    client.fetchLicense(requestType, strategy, false)

                override suspend fun verifyGeolocation(settings: GeolocationSettings?): FetchResult =
                    client.fetchGeolocationForStrategy(requestType, strategy, settings, false)
            }
        }
    }

}
