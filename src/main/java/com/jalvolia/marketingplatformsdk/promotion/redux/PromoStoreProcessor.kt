/*
 * Runs promotion queries on the given coroutine scope and reports each outcome through the
 * supplied dispatch callback once the query returns. fetchPage sends one batch request covering
 * all views and splits its result back into one result per view, then dispatches PromoPageResults.
 * fetchView runs a single query and dispatches PromoViewResult. Each call gets a fresh query from
 * queries.create().
 */
package com.jalvolia.marketingplatformsdk.promotion.redux

import com.jalvolia.marketing.api.TypedResult as QueryResult

import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.marketing.api.PromoQuery
import com.jalvolia.marketingplatformsdk.promotion.PromoPageResults
import com.jalvolia.marketing.api.TypedResult
import com.jalvolia.marketingplatformsdk.promotion.PromoViewResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PromoStoreProcessor(
    private val queries: PromoQueries,
    private val scope: CoroutineScope,
) {
    fun fetchPage(
        promoQueries: Map<String, PromoQuery.Params>,
        pageKey: String,
        dispatch: (Any) -> Unit,
    ) {
        scope.launch {
            val batchPromoResult = queries.create().executeBatch(promoQueries, pageKey)
            // The output map is keyed by queryParams, so two view keys with equal Params collapse
            // into one entry, and toMap keeps the later one.
            val result = promoQueries.map { (viewKey, queryParams) ->
                val promoResult = batchPromoResult.forView(viewKey) ?: run {
                    DkLog.e(TAG, "promoResult was not found in result map. ViewKey: $viewKey", null)
                    // Create a failure result for the missing view
                    val failure = PromoQuery.FailureReason.UnexpectedFailure(
                        message = "Empty response"
                    )
                    QueryResult.failure<PromoQuery.Response?, PromoQuery.FailureReason>(failure)
                }
                Pair(queryParams, promoResult)
            }.toMap()

            dispatch(PromoPageResults(result))
        }
    }

    fun fetchView(
        queryParams: PromoQuery.Params,
        dispatch: (Any) -> Unit,
        viewKey: String,
    ) {
        scope.launch {
            val queryResult = queries.create().execute(
                params = queryParams,
            )
            dispatch(PromoViewResult(queryParams, queryResult, viewKey))
        }
    }

    /** The batch result of the view [viewKey]: the batch's map is keyed by the view keys as numbers. */
    @Suppress("UNCHECKED_CAST")
    private fun TypedResult<Map<Int, PromoQuery.Response>?, PromoQuery.FailureReason>.forView(
        viewKey: String,
    ): TypedResult<PromoQuery.Response?, PromoQuery.FailureReason>? =
        if (isSuccess) {
            (value as Map<Int, PromoQuery.Response>?)?.get(viewKey.toIntOrNull())?.let { QueryResult.success(it) }
        } else {
            // A failed batch is passed unchanged to every view, so all views report the same
            // reason.
            this as TypedResult<PromoQuery.Response?, PromoQuery.FailureReason>
        }

    private companion object {
        const val TAG = "MPSDK - PSP"
    }
}
