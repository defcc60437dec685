/*
 * Retrofit calls to the bonus-offer back end, whose results come back wrapped rather than thrown.
 */
package com.minotia.ftue.services

import com.jalvolia.networking.calladapter.NetworkResult
import com.jalvolia.networking.calladapter.NetworkResultWithError
import com.minotia.ftue.api.PreRegBonusOffersResponse
import com.minotia.ftue.model.ErrorStatus
import com.minotia.ftue.model.NativeUserBonusOfferOptInCommand
import com.minotia.ftue.model.NativeUserBonusOfferOptInResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The bonus-offer service: the offers shown before registration and opting into one. */
interface PlinkoService {
    /**
     * Retrofit drops a null priceProvider from the query string; the leading slash resolves the
     * path from the host root.
     */
    @GET("/plinko/v1/preregistration/bonusoffers")
    suspend fun getPreRegBonusOffers(
        @Query("priceProvider") priceProvider: Int?,
        @Query("experimentData") experimentData: String,
    ): NetworkResult<PreRegBonusOffersResponse>

    /**
     * externalId is URL-encoded into the path. An HTTP error comes back as HttpError, carrying the
     * decoded ErrorStatus and the status code.
     */
    @POST("/plinko/v1/bonusoffers/{externalId}/optin")
    suspend fun optIntoPromotion(
        @Path("externalId") externalId: String,
        @Body nativeUserBonusOfferOptInCommand: NativeUserBonusOfferOptInCommand,
    ): NetworkResultWithError<NativeUserBonusOfferOptInResponse, ErrorStatus>
}
