/*
 * Sends actions through a store whose only work is done in its middleware. The reducer returns the
 * state unchanged, so dispatching serves only to reach auth tracking and then general tracking.
 */
package com.jalvolia.minotia.broadcast

import android.content.Intent
import com.jalvolia.minotia.tracking.TrackingCoordinator
import com.jalvolia.minotia.tracking.common.auth.AuthSessionManager
import com.jalvolia.minotia.tracking.common.auth.createAuthTrackingMiddleware
import com.jalvolia.minotia.tracking.createTrackingMiddleware
import com.jalvolia.redux.Action
import com.jalvolia.redux.Middleware
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.createStore
import javax.inject.Inject

/** What [AppTracking] holds: the launcher a login page's redirect to another sign-in page goes through, once one is set. */
data class AppTrackingState(val launchIntent: ((Intent) -> Unit)? = null)

/**
 * The home's auth tracking outside its lobby store (the session-expired dialog): auth steps become
 * auth events and reach the app's tracking, as the header's do.
 */
class AppTracking @Inject constructor(
    trackingCoordinator: TrackingCoordinator,
    authSessionManager: AuthSessionManager,
) {
    /**
     * The cast lets the auth middleware sit in this store's middleware list. The auth middleware
     * is listed first, so it sees each action before the tracking middleware does.
     */
    @Suppress("UNCHECKED_CAST")
    private val store = createStore<AppTrackingState>(
        { state, _ -> state },
        AppTrackingState(),
        applyMiddleware(
            listOf(
                createAuthTrackingMiddleware(authSessionManager) as Middleware<AppTrackingState>,
                createTrackingMiddleware(trackingCoordinator),
            ),
        ),
    )

    /**
     * Because the reducer returns the state unchanged, this stays the starting state.
     */
    val state: AppTrackingState get() = store.state

    fun trackEvent(action: Action) = store.dispatch(action)
}
