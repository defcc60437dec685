package com.jalvolia.minotia.tracking

import com.jalvolia.redux.createMiddleware
import tracking.TrackingCoordinator

/**
 * Forwards every action first, then sends the tracking event of any TrackingAction only after
 * downstream handling has run.
 */
fun <State> createTrackingMiddleware(trackingCoordinator: TrackingCoordinator) =
    createMiddleware<State> { _, next, action ->
        next(action).also {
            if (action is TrackingAction) {
                trackingCoordinator.track(action.trackingEvent)
            }
        }
        action
    }
