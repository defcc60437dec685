/*
 * Declares one Retrofit endpoint that posts a logout command and receives a user record.
 */
package com.jalvolia.minotia.network

import com.jalvolia.networking.calladapter.NetworkResult
import com.jalvolia.minotia.common.model.UserLogoutCommand
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Service for user-related functionality
 */
interface UserService {
    /**
     * The command is serialized as the POST body. The reply comes back as a DashesUserResponse
     * wrapped in NetworkResult.
     */
    @POST("/users/v1/providers/jalvolia/logouts")
    suspend fun logout(@Body userLogoutCommand: UserLogoutCommand): NetworkResult<DashesUserResponse>
}
