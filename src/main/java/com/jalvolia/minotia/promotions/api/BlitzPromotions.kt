/*
 * Adapts the marketing SDK's promotion query and opt-in to the Blitz service. Every query becomes
 * one Blitz user promotions request, with one zone per requested view and the site experience read
 * when the request is made. The answer is then split back by zone name. Opt-in is three calls in
 * order: look the promotion up, call its action URL, then look it up again so the SDK gets its
 * state after opting in.
 */
package com.jalvolia.minotia.promotions.api

import com.jalvolia.marketing.api.Outcome
import com.jalvolia.marketing.api.PromoOptIn
import com.jalvolia.marketing.api.PromoQuery
import com.jalvolia.marketing.api.TypedResult
import com.jalvolia.marketingplatformsdk.core.networking.ErrorType
import com.jalvolia.marketingplatformsdk.core.networking.HttpNetworkResultException
import com.jalvolia.networking.calladapter.NetworkResultWithError

/** The marketing SDK's promotions query, answered by Blitz's query of the user's promotions. */
internal class BlitzPromoQuery(
    private val blitzService: BlitzService,
    private val siteExperience: () -> String,
) : PromoQuery {

    /**
     * A single view runs as a batch of one and returns the first response. A failure passes
     * through unchanged, since it carries no success value to retype.
     */
    override suspend fun execute(params: PromoQuery.Params): Outcome<PromoQuery.Response?, PromoQuery.FailureReason> =
        query(listOf(params)).let { result ->
            if (result.isSuccess) TypedResult.success((result.value as List<*>).first() as PromoQuery.Response)
            else @Suppress("UNCHECKED_CAST") (result as Outcome<PromoQuery.Response?, PromoQuery.FailureReason>)
        }

    /** One Blitz query for every view; the result holds each view's response under its position in [paramsMap]. */
    override suspend fun executeBatch(
        paramsMap: Map<String, PromoQuery.Params>,
        batchName: String?,
    ): Outcome<Map<Int, PromoQuery.Response>?, PromoQuery.FailureReason> =
        query(paramsMap.values.toList()).let { result ->
            @Suppress("UNCHECKED_CAST")
            if (result.isSuccess) TypedResult.success((result.value as List<PromoQuery.Response>).withIndex().associate { it.index to it.value })
            else result as Outcome<Map<Int, PromoQuery.Response>?, PromoQuery.FailureReason>
        }

    /**
     * Needs at least one params entry, because the product name comes from the first one only.
     */
    private suspend fun query(params: List<PromoQuery.Params>): Outcome<List<PromoQuery.Response>, PromoQuery.FailureReason> {
        val response = blitzService.getUsersPromotions(
            UserPromotionsQuery(
                zones = params.map { QueryZones(zoneName = it.zoneName.orEmpty(), limit = it.promotionCount) },
                productName = params.first().productName,
                siteExperience = siteExperience(),
            )
        )
        if (!response.isSuccess) return TypedResult.failure(response.toFailureReason())
        val zones = response.value.zones
        // Responses line up with params by position. Each takes the promotions of every returned
        // zone with its zone name, so two views of one zone get the same list.
        return TypedResult.success(
            params.map { query ->
                PromoQuery.Response(ArrayList(zones.filter { it.zoneName == query.zoneName }.flatMap { it.promotions }), null)
            }
        )
    }

    /**
     * An error body and code become a network error. With no error, the throwable's message, or a
     * fixed text, makes an unexpected failure.
     */
    private fun NetworkResultWithError<*, *>.toFailureReason(): PromoQuery.FailureReason =
        error?.let { (body, code) -> PromoQuery.FailureReason.NetworkError("Promotions could not be loaded", body.toString(), code) }
            ?: PromoQuery.FailureReason.UnexpectedFailure(throwable?.message ?: "Promotions could not be loaded")
}

/**
 * The marketing SDK's opt-in: the promotion's query gives its opt-in URL, Blitz opts in there, and
 * the promotion is queried again for its new state.
 */
internal class BlitzPromoOptIn(
    private val blitzService: BlitzService,
    private val siteExperience: () -> String,
) : PromoOptIn {

    override suspend fun execute(params: PromoOptIn.Params): Outcome<PromoOptIn.Success, PromoOptIn.Failure> {
        val promotion = promotion(params)
        val url = promotion?.userData?.promotionActionButton?.actionUrl
        // A missing promotion or a blank action URL fails at once, without an opt-in call.
        if (url.isNullOrBlank()) {
            return failure(params, PromoOptIn.Reason.GenericReason("Promotion ${params.promotionId} has no opt-in"))
        }
        val response = blitzService.optIntoPromotion(url)
        if (!response.isSuccess) {
            // With no error body, status is null and code is 0 for the classification.
            val (status, code) = response.error ?: (null to 0)
            val reason = when (ErrorType.resolve(HttpNetworkResultException(code, status))) {
                ErrorType.Unauthorized -> PromoOptIn.Reason.UnauthorizedReason
                ErrorType.Archived -> PromoOptIn.Reason.ArchivedReason
                ErrorType.Ineligible -> PromoOptIn.Reason.IneligibleReason
                ErrorType.Paused -> PromoOptIn.Reason.PausedReason
                // Unknown takes the status's developer message first, then the throwable's
                // message, then empty text.
                ErrorType.Unknown ->
                    PromoOptIn.Reason.FallbackReason(status?.developerMessage ?: response.throwable?.message.orEmpty())
            }
            return failure(params, reason)
        }
        // If the second lookup finds nothing, the promotion from before opting in is returned.
        return TypedResult.success(PromoOptIn.Success(promotion(params) ?: promotion))
    }

    private suspend fun promotion(params: PromoOptIn.Params): Promotions? {
        val response = blitzService.getUsersPromotions(
            UserPromotionsQuery(
                zones = listOf(QueryZones(zoneName = params.zone, promotionId = params.promotionId)),
                siteExperience = siteExperience(),
            )
        )
        // Reads data with safe calls, so absent data or no matching promotion gives null rather
        // than a failure.
        return response.data?.zones?.flatMap { it.promotions }?.firstOrNull { it.promotionId == params.promotionId }
    }

    private fun failure(params: PromoOptIn.Params, reason: PromoOptIn.Reason): Outcome<PromoOptIn.Success, PromoOptIn.Failure> =
        TypedResult.failure(PromoOptIn.Failure(params.promotionId, params.zone, reason))
}
