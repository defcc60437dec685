package com.minotia.webview.tracking

import com.jalvolia.tracking.DkEventType
import com.jalvolia.tracking.manager.EventDescriptor
import com.jalvolia.tracking.manager.TrackingEvent

/** The tracking event of one HTTP response a web page received. */
@Suppress("FunctionName")
fun HttpTrackingEvent(endpoint: String, method: String, status: Int): TrackingEvent =
    TrackingEvent(
        descriptor = EventDescriptor(DkEventType.TRACK, "webview_http_response"),
        attributes = mapOf("endpoint" to endpoint, "method" to method, "status" to status),
    )
