/*
 * Supplies a PlinkoService for preview code, where neither operation does any work. Both overrides
 * throw NotImplementedError as soon as they are called, so they never return a NetworkResult or
 * NetworkResultWithError.
 */
package com.minotia.ftue.ui

import com.jalvolia.networking.calladapter.NetworkResult
import com.jalvolia.networking.calladapter.NetworkResultWithError
import com.minotia.ftue.api.PreRegBonusOffersResponse
import com.minotia.ftue.model.ErrorStatus
import com.minotia.ftue.model.NativeUserBonusOfferOptInCommand
import com.minotia.ftue.model.NativeUserBonusOfferOptInResponse
import com.minotia.ftue.services.PlinkoService
import retrofit2.http.Body
import retrofit2.http.Path

class NotificationPrimerPreviewPlinkoService : PlinkoService {
    override suspend fun getPreRegBonusOffers(
        priceProvider: Int?,
        experimentData: String
    ): NetworkResult<PreRegBonusOffersResponse> {
        // The error is thrown directly from the suspend call rather than wrapped in a
        // NetworkResult, so a preview that calls this method fails instead of receiving an error
        // result.
        throw NotImplementedError("An operation is not implemented: preview code")
    }

    override suspend fun optIntoPromotion(
        @Path("externalId") externalId: String,
        @Body nativeUserBonusOfferOptInCommand: NativeUserBonusOfferOptInCommand
    ): NetworkResultWithError<NativeUserBonusOfferOptInResponse, ErrorStatus> {
        // The error is thrown the same way here, so the externalId and command passed in are never
        // read or sent.
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }
}
