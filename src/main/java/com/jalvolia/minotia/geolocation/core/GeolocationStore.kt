/*
 * Assembles the geolocation redux store and its side effects. The middleware first lets each
 * action reach the reducer, then starts the matching step, so every step sees the updated state.
 * The strategies are built once from the device's services. Init points each strategy's failure
 * and location handlers back at the store, which closes the loop from location to Verify to
 * Success or Error.
 */
package com.jalvolia.minotia.geolocation.core

import android.content.Context
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.google.android.gms.location.LocationServices
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.minotia.geolocation.BuildEnvironment
import com.jalvolia.minotia.geolocation.networking.SimpleErrorResponse
import com.jalvolia.minotia.geolocation.strategies.FailureHandler
import com.jalvolia.minotia.geolocation.strategies.NativeLocationStrategyDelegate
import com.jalvolia.minotia.geolocation.strategies.StrategyDelegate
import com.jalvolia.minotia.geolocation.strategies.WebLocationStrategyDelegate
import com.jalvolia.redux.Action
import com.jalvolia.redux.Middleware
import com.jalvolia.redux.ReduxStore
import com.jalvolia.redux.Store
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.createMiddleware
import com.jalvolia.redux.createStore
import com.velvetec.location.VelveTecClient
import kotlin.coroutines.cancellation.CancellationException
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The geolocation client's store: the device's strategies (VelveTec, fused, native), the licence,
 * the location check and its verification, run by the functions of GeolocationMiddleware.kt.
 */
class GeolocationStore(environment: BuildEnvironment) {
    /**
     * The SupervisorJob keeps one failed step from cancelling the others; nothing here cancels the
     * scope, so it lasts as long as the store.
     */
    private val scope = CoroutineScope(SupervisorJob() + environment.dispatcher)

    val reduxStore: ReduxStore<GeolocationData> = createStore(
        ::reduceGeolocation,
        environment.createInitialState().copy(strategies = deviceStrategies(environment.context)),
        @Suppress("UNCHECKED_CAST")
        applyMiddleware(listOf(geolocationMiddleware(environment, scope)) + environment.middleware as List<Middleware<GeolocationData>>),
    )

    /** The store under the name the dev settings screen dispatches through. */
    val dispatcher: ReduxStore<GeolocationData> get() = reduxStore

    /** What the screens observe. */
    val dataSource = GeolocationDataSource(reduxStore)

    /**
     * Must run after reduxStore is assigned, because every handler captures it; only the
     * strategies in the initial state get handlers.
     */
    init {
        // Every strategy reports into this store.
        reduxStore.state.strategies.forEach { (strategy, delegate) ->
            delegate.failureHandler = FailureHandler { failure -> reduxStore.dispatch(GeolocationActions.Error(failure)) }
            // Each located input becomes a Verify action with a fresh random client id, the
            // strategy's categoryName as the source, and the device id read when the handler runs.
            // For example, NATIVE reporting coordinates for request r1 dispatches Verify(r1,
            // NATIVE.categoryName, a new UUID, the device id, the coordinates).
            delegate.locationHandler = { id, input ->
                reduxStore.dispatch(
                    GeolocationActions.Verify(id, strategy.categoryName, UUID.randomUUID().toString(), environment.getDeviceId(), input),
                )
            }
        }
    }
}

/** The store's state as the screens read it. */
class GeolocationDataSource(private val store: ReduxStore<GeolocationData>) {
    fun observeGeolocation(): StateFlow<GeolocationData> = store.stateFlow
}

/**
 * The linkedMapOf keeps the order NATIVE, VELVETEC, GOOGLE_PLAY, and the reducer follows that
 * order when it picks the first allowed strategy.
 */
private fun deviceStrategies(context: Context): Map<GeolocationStrategy, StrategyDelegate> = linkedMapOf(
    GeolocationStrategy.NATIVE to NativeLocationStrategyDelegate(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager),
    GeolocationStrategy.VELVETEC to WebLocationStrategyDelegate(Handler(Looper.getMainLooper()), VelveTecClient(context)),
    GeolocationStrategy.GOOGLE_PLAY to FusedLocationStrategyDelegate(LocationServices.getFusedLocationProviderClient(context)),
)

/**
 * Pure transitions with no side effects; actions that only start work, such as FetchLicense and
 * FetchStrategy, fall to else and leave the state as it was. Success sets a Cached status and a
 * Success result from the recheck licence's expiry, and swaps that licence in only when its key is
 * non-null and settings already exist. FetchRequested goes back to Licensed when settings are held
 * and to Unlocated when they are not. For example, with no strategy selected and a licence whose
 * allowedMethods hold only VELVETEC's strategyName, LicenseLoaded selects VELVETEC.
 */
internal fun reduceGeolocation(state: GeolocationData, action: Action): GeolocationData = when (action) {
    is GeolocationActions.RequestStrategy -> state.copy(strategy = action.strategy)
    is GeolocationActions.Message -> state.copy(status = GeolocationStatus.FetchingLicense)
    is GeolocationActions.LicenseLoaded -> state.copy(
        settings = action.settings,
        status = GeolocationStatus.Licensed,
        // Without a selected strategy, the first of the device's that the licence allows.
        strategy = state.strategy ?: state.strategies.keys.firstOrNull { it.strategyName in action.settings.allowedMethods },
    )
    is GeolocationActions.Location -> state.copy(
        status = GeolocationStatus.FetchingLocation,
        strategy = action.strategy,
        lastStrategy = action.strategy,
        result = FetchResult.Loading,
    )
    is GeolocationActions.FetchRequested ->
        state.copy(status = if (state.settings != null) GeolocationStatus.Licensed else GeolocationStatus.Unlocated)
    is GeolocationActions.Verify -> state.copy(status = GeolocationStatus.Verifying)
    is GeolocationActions.Success -> state.copy(
        status = GeolocationStatus.Cached(action.location, action.recheck.license.expires, action.helpMessages),
        result = FetchResult.Success(action.requestIdentifier, action.location, action.recheck.license.expires),
        // A recheck licence replaces the one held.
        settings = if (action.recheck.license.key != null) state.settings?.copy(license = action.recheck.license) else state.settings,
    )
    is GeolocationActions.Error -> state.copy(
        status = GeolocationStatus.Error(
            action.failure.code,
            action.failure.developerMessage,
            action.failure.underlying,
            action.failure.reason,
        ),
        result = action.failure,
    )
    is GeolocationActions.StateUpdate -> state.copy(result = action.result)
    else -> state
}

/** Runs each request on its step of GeolocationMiddleware.kt; a step that fails (e.g. no network) ends in APP-000. */
private fun geolocationMiddleware(environment: GeolocationEnvironment, scope: CoroutineScope): Middleware<GeolocationData> =
    createMiddleware { store, next, action ->
        next(action)
        // The step functions take a Store<Any?>, so the typed store is cast once here.
        @Suppress("UNCHECKED_CAST")
        val anyStore = store as Store<Any?>
        // Runs one async step in the store's scope. Any exception becomes an APP_000 Error tagged
        // with the check's id, so a failed network call still ends the check rather than leaving
        // it in progress.
        fun launchStep(id: String, step: suspend () -> Unit) = scope.launch {
            try {
                step()
            } catch (exception: CancellationException) {
                // Rethrown so that cancelling the scope still cancels the coroutine instead of the
                // cancellation being reported as an error.
                throw exception
            } catch (exception: Exception) {
                DkLog.e("GeolocationStore", "Geolocation request failed", exception)
                store.dispatch(GeolocationActions.Error(AppErrorCodes.APP_000.attachReason(id)))
            }
        }
        // Chains the flow: FetchLicense becomes Message, which launches the licence step, and
        // FetchStrategy becomes Location, whose fetch is called directly rather than through
        // launchStep.
        when (action) {
            is GeolocationActions.FetchLicense -> store.dispatch(GeolocationActions.Message(action.deviceId, "FetchLicense"))
            is GeolocationActions.Message -> launchStep(action.id) { fetchLicense(environment, anyStore, action) }
            is GeolocationActions.FetchStrategy ->
                store.dispatch(GeolocationActions.Location(action.deviceId, "FetchStrategy", action.strategy, action.userRequested))
            is GeolocationActions.Location -> fetchLocationForStrategy(environment, anyStore, action)
            is GeolocationActions.Verify -> launchStep(action.id) {
                // Settings are read when the step runs; with no settings held, the allowed methods
                // are an empty list.
                verifyGeolocationResult(environment, anyStore, action, store.state.settings?.allowedMethods.orEmpty(), emptyList())
            }
            is GeolocationActions.Success -> store.state.strategy?.let { successfulGeolocation(action, anyStore, it) }
            is GeolocationActions.FetchRequested ->
                (store.state.strategies[store.state.strategy] as? FusedLocationStrategyDelegate)?.cancellationSource?.cancel()
            else -> Unit
        }
        Unit
    }

/** A refusal the back end explains (e.g. GEO-2007, out of boundary): its code and message. */
internal fun handleErrorResponse(store: Store<Any?>, id: String, response: SimpleErrorResponse) {
    // Missing error status fields fall back to APP_000's code and developer message; the
    // underlying text is always null and the reason is the check's id.
    store.dispatch(
        GeolocationActions.Error(
            FetchResult.RetryableFailure(
                response.errorStatus?.code ?: AppErrorCodes.APP_000.code,
                response.errorStatus?.developerMessage ?: AppErrorCodes.APP_000.developerMessage,
                null,
                id,
            ),
        ),
    )
}
