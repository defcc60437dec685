/*
 * Logs each tracked event's descriptor name, the last user key set and the event's properties
 * under the Tracking tag, and keeps nothing else.
 */
package com.jalvolia.tracking.manager

import com.jalvolia.libraries.logging.DkLog

/**
 * A [TrackingManager] that writes each event, tagged with the current user key, to the log (the
 * app sends its events with the Omnom sender, com.jalvolia.tracking.manager.omnom).
 */
class LogTrackingManager : TrackingManager {
    /**
     * Volatile so that a key set on one thread is seen by track on another. It is null until
     * setUserKey is called.
     */
    @Volatile private var userKey: String? = null

    override fun track(event: TrackingEvent) {
        DkLog.d("Tracking", "${event.descriptor.name} user=$userKey ${event.properties}")
    }

    override fun setUserKey(userKey: String?) {
        this.userKey = userKey
    }
}
