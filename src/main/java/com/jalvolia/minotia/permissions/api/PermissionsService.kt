/*
 * Retrofit endpoint that fetches the restrictions and corrective actions for one permission by
 * putting its name into the request path.
 */
package com.jalvolia.minotia.permissions.api

import com.jalvolia.networking.calladapter.NetworkResult

import retrofit2.http.GET
import retrofit2.http.Path

interface PermissionsService {

    @GET("restrictions/v1/{permission_name}")
    suspend fun getCorrectiveActions(
        @Path("permission_name")
        permissionName: String
    ): NetworkResult<RestrictionCorrectionQueryResponse>
}
