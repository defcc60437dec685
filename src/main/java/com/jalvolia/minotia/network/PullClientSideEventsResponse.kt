/*
 * Gives the result of an event pull: events, re-poll seconds, a stop-after limit and an
 * ErrorStatus. Every property defaults to null.
 */
package com.jalvolia.minotia.network

import androidx.annotation.Keep

@Keep
data class PullClientSideEventsResponse(
    val events: List<ClientSideEvent>? = null,
    val secondsToRePoll: Int? = null,
    val stopPollingAfterHours: Int? = null,
    val errorStatus: ErrorStatus? = null
)
