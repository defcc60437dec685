/*
 * Wraps an event name and attribute map into a tracking request typed as a track event; the
 * constants below are names callers can pass as that event name.
 */
package com.jalvolia.accountplatform.analytics

import com.jalvolia.tracking.manager.EventDescriptor as OmnomEvent
import com.jalvolia.tracking.manager.TrackingEvent as OmnomRequest
import com.jalvolia.tracking.DkEventType as OmnomEventType

/** Builds Analytics Events to be sent to Omnom **/
object APAnalyticsBuilder {

    /** Event Name */
    const val AUTH_LOADED = "AUTH_LOADED"
    const val LOGIN_LOADED = "LOGIN_LOADED"
    const val REGISTRATION_LOADED = "REGISTRATION_LOADED"

    /**
     * Props default to empty, so an event built from a name alone carries no attributes.
     */
    fun buildEvent(
        eventName: String,
        eventProps: Map<String, Any?> = emptyMap()
    ): OmnomRequest =
        OmnomRequest(
            OmnomEvent(OmnomEventType.TRACK, eventName),
            attributes = eventProps
        )

}
