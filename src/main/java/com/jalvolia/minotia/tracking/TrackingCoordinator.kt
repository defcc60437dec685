/*
 * Passes each analytics event, unchanged, to the injected TrackingManager. As a Hilt singleton, it
 * shares that one manager with every caller.
 */
package com.jalvolia.minotia.tracking

import com.jalvolia.tracking.manager.TrackingEvent
import com.jalvolia.tracking.manager.TrackingManager
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's single way to report an analytics event: the tracking middlewares and view models
 * hand their events here and it passes them on to the [TrackingManager].
 */
@Singleton
class TrackingCoordinator @Inject constructor(private val trackingManager: TrackingManager) {

    fun track(event: TrackingEvent) {
        trackingManager.track(event)
    }
}
