/*
 * Public entry point to geolocation. Builder collects platform and service dependencies, and
 * build() wraps it in a BuildEnvironment and a client that owns one GeolocationStore. Requests go
 * to the store's redux store as GeolocationActions; the suspend methods then read or wait on its
 * state. The current status or license picks the path, so an unexpired cache or license is
 * returned without any dispatch. observeResults exposes the status stream for callers who follow
 * every change.
 */
package com.jalvolia.minotia.geolocation

import android.content.Context
import com.jalvolia.minotia.geolocation.core.GeolocationActions
import com.jalvolia.minotia.geolocation.core.GeolocationEnvironment
import com.jalvolia.minotia.geolocation.core.GeolocationStatus
import com.jalvolia.minotia.geolocation.core.GeolocationStore
import com.jalvolia.minotia.geolocation.core.GeolocationStrategy
import com.jalvolia.minotia.geolocation.core.ResultCallback
import com.jalvolia.minotia.geolocation.di.CookieCallback
import com.jalvolia.minotia.geolocation.di.DeviceIdProvider
import com.jalvolia.minotia.geolocation.di.SiteExperienceListener
import com.jalvolia.minotia.geolocation.di.TrackingDelegate
import com.jalvolia.minotia.geolocation.di.UserAuthDataProvider
import com.jalvolia.minotia.geolocation.networking.GeolocationService
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.ReduxStore
import com.jalvolia.redux.dispatch
import com.jalvolia.redux.stateFlow
import com.google.gson.Gson
import java.time.Instant
import java.util.Date
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class GeolocationClient(buildEnvironment: BuildEnvironment) {
    /**
     * Each client owns its own store, so two clients never share state.
     */
    internal val store = GeolocationStore(environment = buildEnvironment)
    internal val environment: GeolocationEnvironment = buildEnvironment

    /**
     * The callback travels inside the action; this method returns without waiting for any state
     * change.
     */
    fun requestStrategy(strategy: GeolocationStrategy, callback: ResultCallback<*>) {
        store.reduxStore.dispatch(
            GeolocationActions.RequestStrategy(
                strategy, callback
            )
        )
    }

    /**
     * Uses the selected strategy, else the first registered one, and throws when neither exists.
     */
    suspend fun fetchGeolocation(deviceId: String, userRequested: Boolean) {
        val strategy = store.reduxStore.state.strategy
            ?: store.reduxStore.state.strategies.keys.firstOrNull()
            ?: throw IllegalStateException("No Valid Geolocation Strategies")

        fetchGeolocationForStrategy(strategy, deviceId, userRequested)
    }

    suspend fun fetchGeolocationForStrategy(
        strategy: GeolocationStrategy,
        deviceId: String,
        userRequested: Boolean
    ): GeolocationStatus? {
        // Read once; each branch below compares later states against this snapshot.
        val status = store.reduxStore.state.status

        // Data Load
        if (status == GeolocationStatus.FetchingLocation) {
            // No second fetch is started while one runs: this suspends until the status changes
            // and returns the new one, or the old status if the flow ends first.
            return store.reduxStore.stateFlow()
                .firstOrNull { it.status != status }?.status ?: status
        }

        // Data Staleness
        if (status is GeolocationStatus.Cached) {
            // For example, a cache expiring in five minutes with userRequested false is returned
            // as is; an expired cache or a user request refetches.
            if (status.expiresAt.after(Date.from(Instant.now())) && !userRequested) {
                return status
            }
            // The wait skips past FetchingLocation, so the caller gets the outcome of the fetch,
            // not the loading state.
            return store.reduxStore.dispatch(
                callContext = CoroutineScope(coroutineContext),
                action = GeolocationActions.FetchStrategy(
                    deviceId = deviceId,
                    strategy = strategy,
                    userRequested = userRequested
                ),
                waitForState = { state ->
                    state.status != status && state.status !is GeolocationStatus.FetchingLocation
                }
            ).let { newState ->
                return newState.status
            }
        }

        // Here the wait ends on the first change of status, so the returned status can still be
        // FetchingLocation.
        if (status == GeolocationStatus.Licensed) {
            return store.reduxStore.dispatch(
                callContext = CoroutineScope(coroutineContext),
                action = GeolocationActions.FetchStrategy(
                    deviceId = deviceId,
                    strategy = strategy,
                    userRequested = userRequested
                ),
                waitForState = { state -> state.status != status }
            ).let { newState ->
                return newState.status
            }
        }

        // Errors are retried the same way as a stale cache, waiting for the final outcome.
        if (status is GeolocationStatus.Error) {
            return store.reduxStore.dispatch(
                callContext = CoroutineScope(coroutineContext),
                action = GeolocationActions.FetchStrategy(
                    deviceId = deviceId,
                    strategy = strategy,
                    userRequested = userRequested
                ),
                waitForState = { state ->
                    state.status != status && state.status !is GeolocationStatus.FetchingLocation
                }
            ).let { newState ->
                return newState.status
            }
        }

        // Any other status is returned unchanged, without dispatching.
        return store.reduxStore.state.status
    }

    suspend fun fetchLicense(deviceId: String, userRequested: Boolean): String? {
        // A license with a null expiry, or one expiring exactly now, counts as invalid.
        val hasValidLicense =
            store.reduxStore.state.settings?.license?.expires?.after(Date.from(Instant.now())) == true
        if (hasValidLicense && !userRequested) {
            return store.reduxStore.state.settings?.license?.key
        }

        // Resumes once the state holds any license key and returns that key.
        return store.reduxStore.dispatch(
            callContext = CoroutineScope(coroutineContext),
            action = GeolocationActions.FetchLicense(deviceId = deviceId),
            waitForState = { it.settings?.license?.key != null }
        ).settings?.license?.key
    }

    fun observeResults(): Flow<GeolocationStatus?> {
        // Every state emission maps to its status, so the same status can be emitted more than
        // once.
        return store.reduxStore.stateFlow().map { it.status }
    }

    /**
     * Defaults: the IO dispatcher, no permission prompt, and DENIED permission. Because
     * BuildEnvironment reads these fields live, changing a var after build() changes the running
     * client.
     */
    data class Builder(
        val context: Context,
        var cookieCallback: CookieCallback? = null,
        var dispatcher: CoroutineDispatcher = Dispatchers.IO,
        var userAuthDataProviderImpl: UserAuthDataProvider? = null,
        var deviceIdProvider: DeviceIdProvider? = null,
        val middleware: List<(ReduxStore<Any>) -> ((ReduxAction) -> Unit) -> (ReduxAction) -> Unit> = mutableListOf(),
        var geolocationService: GeolocationService? = null,
        var siteExperienceListener: SiteExperienceListener? = null,
        var gsonObject: Gson? = null,
        var askForLocationPermission: () -> Boolean = { false },
        var checkForLocationPermission: () -> LocationPermissionLevel = { LocationPermissionLevel.DENIED },
        var trackingDelegate: TrackingDelegate? = null
    ) {
        // Each call makes a new client with its own store, and all of them read this same builder.
        fun build() = GeolocationClient(BuildEnvironment(this))
    }
}
