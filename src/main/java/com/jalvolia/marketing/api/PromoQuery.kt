/*
 * Declares the contract for fetching promotions for a product, one query at a time or in batch;
 * each call returns an Outcome whose failure side is a FailureReason exception.
 */
package com.jalvolia.marketing.api

import com.jalvolia.minotia.promotions.api.Promotions as PromotionV4

interface PromoQuery {
    data class Params(
        val productName: String,
        val zoneName: String?,
        val filters: Set<Any>?,
        val promotionCount: Int,
    )

    data class Response(
        val promos: ArrayList<PromotionV4>,
        val endCard: PromoContent.EndCard?,
    )

    sealed class FailureReason(message: String) : Exception(message) {
        class NetworkError(message: String, val developerMessage: String, val httpCode: Int) :
            FailureReason(message)

        class UnexpectedFailure(message: String) : FailureReason(message)
    }

    suspend fun execute(params: Params): Outcome<Response?, FailureReason>

    /**
     * Batch input is keyed by String while results are keyed by Int, and the success map may be
     * null.
     */
    suspend fun executeBatch(
        paramsMap: Map<String, Params>,
        batchName: String?
    ): Outcome<Map<Int, Response>?, FailureReason>
}
