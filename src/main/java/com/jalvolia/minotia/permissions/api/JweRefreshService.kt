/*
 * Retrofit endpoint that fetches a refreshed JWE with a GET request, wrapped in a NetworkResult.
 */
package com.jalvolia.minotia.permissions.api

import com.jalvolia.networking.calladapter.NetworkResult

import retrofit2.http.GET

interface JweRefreshService {
    @GET("account/refreshjwe")
    suspend fun refreshJwe(): NetworkResult<JweRefreshResponse>
}
