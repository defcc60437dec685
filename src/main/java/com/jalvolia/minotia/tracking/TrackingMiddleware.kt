package com.jalvolia.minotia.tracking

import com.jalvolia.redux.createMiddleware
import com.jalvolia.minotia.tracking.common.EventData

/**
 * Forwards every action first, then sends the tracking event of any EventData only after
 * downstream handling has run.
 */
fun <State> createTrackingMiddleware(trackingCoordinator: TrackingCoordinator) =
    createMiddleware<State> { _, next, action ->
        next(action).also {
            if (action is EventData) {
                trackingCoordinator.track(action.trackingEvent)
            }
        }
        action
    }
