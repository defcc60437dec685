/*
 * Carries an optional event id with an optional map of event data.
 */
package com.jalvolia.minotia.network

import androidx.annotation.Keep

@Keep
data class ClientSideEvent(
    val eventId: Long? = null,
    val eventData: Map<String, Any?>? = null,
)
