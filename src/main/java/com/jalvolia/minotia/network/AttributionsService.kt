package com.jalvolia.minotia.network

import com.jalvolia.networking.calladapter.NetworkResult
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Network requests for Attribution service
 */
interface AttributionsService {
    /**
     * Translates a URL into deeplink data
     */
    @GET("/attributions/v1/deeplinks")
    suspend fun translateDeeplink(
        @Query("url") url: String,
    ): NetworkResult<DeeplinkQueryResponse>
}
