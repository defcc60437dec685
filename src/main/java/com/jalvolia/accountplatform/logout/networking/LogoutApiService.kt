package com.jalvolia.accountplatform.logout.networking

import com.jalvolia.accountplatform.logout.core.exception.LogoutException
import com.jalvolia.networking.calladapter.NetworkResultWithError
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * API service for handling logout operations.
 *
 */
interface LogoutApiService {
    /**
     * PARAMS: operatorId Id of [com.jalvolia.accountplatform.core.model.APOperator]
     */
    @POST("/users/v1/providers/{operatorId}/logouts")
    suspend fun logout(@Path("operatorId") operatorId: String): NetworkResultWithError<Unit, LogoutException>
}
