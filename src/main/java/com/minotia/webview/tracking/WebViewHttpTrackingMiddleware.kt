package com.minotia.webview.tracking

import com.minotia.webview.tracking.HttpTrackingEvent
import com.jalvolia.minotia.tracking.TrackingCoordinator
import com.jalvolia.redux.createMiddleware
import com.minotia.webview.state.HttpTrackingAction

/**
 * Only HttpTrackingAction is tracked; every action is passed on to next.
 */
fun <State> createWebViewHttpTrackingMiddleware(
    trackingCoordinator: TrackingCoordinator
) = createMiddleware<State> { _, next, action ->
    when (action) {
        is HttpTrackingAction -> {
            // Endpoint, method and status are copied into the event, and nothing else from data.
            val data = action.data
            trackingCoordinator.track(
                event = HttpTrackingEvent(data.endpoint, data.method, data.status)
            )
        }
        else -> {}
    }

    // Passed on down the chain to the reducer.
    next(action)
}
