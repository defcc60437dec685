package com.minotia.webview.tracking

import httptracking.HttpTrackingEvent
import trackingcoordinator.TrackingCoordinator
import com.jalvolia.redux.createMiddleware
import com.minotia.webview.state.HttpTrackingAction

/**
 * Only HttpTrackingAction is tracked; every action is returned without calling next.
 */
fun createWebViewHttpTrackingMiddleware(
    trackingCoordinator: TrackingCoordinator
) = createMiddleware<Any> { _, next, action ->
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

    // The lambda's result is the action itself, which createMiddleware receives as its return
    // value.
    action
}
