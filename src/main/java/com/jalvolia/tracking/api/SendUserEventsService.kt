/*
 * A Retrofit interface that posts a batch of events; the leading slash resolves the path from the
 * base URL's host root.
 */
package com.jalvolia.tracking.api

import com.jalvolia.tracking.api.contract.SendUserEventsCommand
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** Omnom, the event back end: takes the app's tracked events, a chunk at a time. */
interface SendUserEventsService {
    @POST("/events/v1/userevents")
    suspend fun sendUserEvents(@Body command: SendUserEventsCommand): Response<Unit>
}
