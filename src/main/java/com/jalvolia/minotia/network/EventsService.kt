/*
 * Declares one Retrofit endpoint that polls client-side events for a single device install and
 * product.
 */
package com.jalvolia.minotia.network

import com.jalvolia.networking.calladapter.NetworkResult
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Service for pull ClientSideEvents
 */
interface EventsService {
    @GET("/events/v1/clientsideevents/{deviceInstallKey}/pull/{product}")
    suspend fun pullClientSideEvents(@Path("deviceInstallKey") deviceInstallKey: String, @Path("product") product: String): NetworkResult<PullClientSideEventsResponse>
}
