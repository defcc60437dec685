/*
 * Retrofit definition of the logout endpoint, which the repository reaches through
 * LogoutApiClient.
 */
package com.jalvolia.accountplatform.logout.data.api

import com.jalvolia.accountplatform.logout.core.exception.ErrorStatusResponse
import com.jalvolia.accountplatform.logout.data.api.model.LogoutInfo
import com.jalvolia.networking.calladapter.NetworkResultWithError
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

internal interface LogoutApiService {

    /**
     * Posts the LogoutInfo body to the operator's logouts path; success carries Unit and failure
     * carries an ErrorStatusResponse body.
     */
    @POST("/users/v1/providers/{operatorId}/logouts")
    suspend fun logout(
        @Path("operatorId") operatorId: String,
        @Body logoutInfo: LogoutInfo,
    ): NetworkResultWithError<Unit, ErrorStatusResponse>
}
