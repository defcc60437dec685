/*
 * Sends an analytics event for each geolocation action, but only while the store's state is a
 * GeolocationState and a tracker is available. The event name comes from the action's type, and
 * the payload merges the state's map with the action's map. The action itself is returned
 * unchanged in every case.
 */
package com.jalvolia.minotia.geolocation.core

import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.Store

internal class TrackingMiddlewareLambda(private val environment: GeolocationEnvironment) : (Store<*>, (ReduxAction) -> Unit, ReduxAction) -> ReduxAction {
    override fun invoke(store: Store<*>, nextDispatch: (ReduxAction) -> Unit, action: ReduxAction): ReduxAction {
        val state = store.state
        if (state is GeolocationState) {
            with(environment) {
                (action as? GeolocationAction)?.let {
                    // This when is used as a value without an else, so each new GeolocationAction
                    // subtype needs a branch here before the code compiles; Verified and
                    // Successful share one event name.
                    val eventName = when (it) {
                        is GeolocationAction.AttemptVerification -> "GeolocationAttemptVerification"
                        is GeolocationAction.Verified -> "GeolocationSuccessful"
                        is GeolocationAction.FetchLocation -> "GeolocationFetchLocation"
                        is GeolocationAction.SetAppState -> "GeolocationSetAppState"
                        is GeolocationAction.AcquiredData -> "GeolocationAcquiredData"
                        is GeolocationAction.StrategyAdded -> "GeolocationStrategyAdded"
                        is GeolocationAction.SaveSettings -> "GeolocationSaveSettings"
                        is GeolocationAction.LicenseFetch -> "GeolocationLicenseFetch"
                        GeolocationAction.Cancelled -> "GeolocationCancelled"
                        is GeolocationAction.Error -> "GeolocationError"
                        is GeolocationAction.Successful -> "GeolocationSuccessful"
                    }

                    tracker()?.let { tracker ->
                        tracker.track(
                            eventName,
                            mutableMapOf<String, Any?>().apply {
                                putAll(state.toMap())
                                // Action entries go in after state entries, so a key present in
                                // both takes the action's value.
                                putAll(it.toMap())
                            },
                        )
                    }
                }
            }
        }
        return action
    }
}
