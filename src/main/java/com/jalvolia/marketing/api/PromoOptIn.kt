/*
 * Declares the contract for opting a user into a promotion within a zone: execute returns an
 * Outcome holding either the updated promotion or a Failure that carries a Reason.
 */
package com.jalvolia.marketing.api

import com.jalvolia.minotia.promotions.api.Promotions as PromotionV4

interface PromoOptIn {
    data class Params(
        val promotionId: Int,
        val zone: String,
    )

    sealed class Reason(val message: String) {
        class FallbackReason(message: String) : Reason(message)

        class GenericReason(message: String) : Reason(message)

        object ArchivedReason : Reason("Promotion is archived")

        object IneligibleReason : Reason("User is ineligible for promotion")

        object PausedReason : Reason("Promotion is paused")

        object UnauthorizedReason : Reason("User is unauthorized")
    }

    data class Success(
        val updatedModel: PromotionV4,
    )

    /**
     * The exception message of a Failure is its reason's message, so PausedReason gives "Promotion
     * is paused".
     */
    class Failure(val promotionId: Int, val zone: String, val reason: Reason) :
        Exception(reason.message)

    suspend fun execute(params: Params): Outcome<Success, Failure>
}
