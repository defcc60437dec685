/*
 * Both calls suspend, so callers need a coroutine. SessionModule binds SessionEventTrackerImpl to
 * this interface as a singleton.
 */
package com.jalvolia.minotia.analytics.session

import com.jalvolia.minotia.tracking.common.EventScreen

/** Records when the app's sessions start and end, and the screen a session ended on. */
interface SessionEventTracker {
    suspend fun trackSessionStart()

    suspend fun trackSessionEnd(screen: EventScreen?)
}
