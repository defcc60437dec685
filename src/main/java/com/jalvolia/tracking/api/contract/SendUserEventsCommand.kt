package com.jalvolia.tracking.api.contract

/** The body of one post to Omnom, the event back end: the app's name and the events' properties. */
data class SendUserEventsCommand(
    val appName: String,
    val events: List<Map<String, Any?>>,
)
