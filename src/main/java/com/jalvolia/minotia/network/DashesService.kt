package com.jalvolia.minotia.network

import com.jalvolia.networking.calladapter.NetworkResult
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Network requests for Dashes service
 */
interface DashesService {
    /**
     * Fetches the home dashes info for the given user
     */
    @GET("dashes/v1/users/{user_key}/platforms/native/dashes/home")
    suspend fun getUserInfo(
        @Path("user_key") userKey: String,
    ): NetworkResult<DashesUserResponse>
}
