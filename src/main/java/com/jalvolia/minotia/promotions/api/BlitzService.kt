/*
 * Retrofit suspend calls that fetch a user's promotions and opt into one.
 */
package com.jalvolia.minotia.promotions.api

import com.jalvolia.networking.calladapter.NetworkResult
import com.jalvolia.networking.calladapter.NetworkResultWithError
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

internal interface BlitzService {

    @POST("api/promotions/v1/promotions/query")
    suspend fun getUsersPromotions(@Body query: UserPromotionsQuery): NetworkResult<UserPromotionsResponse>

    @POST
    suspend fun optIntoPromotion(@Url url: String): NetworkResultWithError<Any, ErrorStatus>
}
