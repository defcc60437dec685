package com.jalvolia.tracking.manager

/**
 * The sink of every tracking event of the app and its libraries.
 */
interface TrackingManager {
    /** Queues [event] for sending. */
    fun track(event: TrackingEvent)

    /** Tags the following events with the signed-in user, or with none when [userKey] is null. */
    fun setUserKey(userKey: String?)
}
