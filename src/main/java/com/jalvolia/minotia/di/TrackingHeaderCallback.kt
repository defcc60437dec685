/*
 * Creates a new TrackingHeaders on each call, passing the coordinator still wrapped in Lazy.
 */
package com.jalvolia.minotia.di

import coordinator.TrackingCoordinator
import deferred.Lazy

class TrackingHeaderCallback(private val trackingCoordinator: Lazy<TrackingCoordinator>) :
    () -> Any {

    override fun invoke(): Any {
        return TrackingHeaders(trackingCoordinator)
    }

}
