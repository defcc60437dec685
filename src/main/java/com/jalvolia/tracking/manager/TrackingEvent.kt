/*
 * Pairs an event's descriptor with its attributes and a timestamp, and builds the property map
 * that is sent. In that map, the type and name overwrite any attributes stored under the keys
 * eventType or eventName.
 */
package com.jalvolia.tracking.manager

import java.util.Date

/**
 * One event handed to the [TrackingManager]: what it is ([descriptor]), its [attributes], and
 * when it happened ([date], the time it was built).
 */
data class TrackingEvent(
    val descriptor: EventDescriptor,
    val attributes: Map<String, Any?> = emptyMap(),
    val date: Date = Date(),
) {
    /**
     * Lets callers with string-only attributes pass positional arguments; date still defaults to
     * the time the event is built.
     */
    constructor(payload: EventDescriptor, eventAttributes: Map<String, String>) : this(descriptor = payload, attributes = eventAttributes)

    /** What gets sent: the attributes plus the event's type and name. */
    val properties: Map<String, Any?>
        get() = attributes + mapOf("eventType" to descriptor.type.name, "eventName" to descriptor.name)
}
