/*
 * Reduces feature-flag actions into a new immutable state: each FRCFeatureFlagAction subtype
 * copies in one field or, for Refresh, fires the state's refreshRequests trigger, while any other
 * ReduxAction returns the current state unchanged.
 */
package com.jalvolia.minotia.common.featureflag

import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.redux.ReduxAction

class FRCFeatureFlagSystemActionReducer(
    private val system: FRCFeatureFlagSystem
) : (FRCFeatureFlagState, ReduxAction) -> FRCFeatureFlagState {

    override fun invoke(
        currentState: FRCFeatureFlagState,
        action: ReduxAction
    ): FRCFeatureFlagState {
        return when (action) {
            is FRCFeatureFlagAction -> {
                when (action) {
                    is FRCFeatureFlagAction.Initialize -> {
                        DkLog.log(FRCFeatureFlagSystem::class.java.simpleName, "Attempting to initialize FRC", null)
                        // Only status changes here; config and error keep their previous values
                        // until their own actions arrive.
                        currentState.copy(status = FRCSystemStatus.INITIALIZING)
                    }
                    is FRCFeatureFlagAction.ConfigReceived -> currentState.copy(config = action.config)
                    is FRCFeatureFlagAction.StatusReceived -> currentState.copy(status = action.status)
                    is FRCFeatureFlagAction.ErrorReceived -> currentState.copy(error = action.error)
                    is FRCFeatureFlagAction.Refresh -> {
                        // Signal a refresh; the state itself stays unchanged
                        currentState.refreshRequests.trigger(Unit)
                        // Returning the same instance leaves the state unchanged, so the refresh
                        // is carried only by the trigger call above.
                        currentState
                    }
                }
            }
            else -> currentState
        }
    }
}
