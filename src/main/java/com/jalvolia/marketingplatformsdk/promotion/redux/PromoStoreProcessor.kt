package com.jalvolia.marketingplatformsdk.promotion.redux

import results.QueryResult

import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.marketing.api.PromoQuery
import com.jalvolia.marketingplatformsdk.promotion.PromoPageResults
import com.jalvolia.marketingplatformsdk.promotion.PromoViewResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PromoStoreProcessor(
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
            // The result map is keyed by query params, so two view keys with equal params collapse
            // to one entry and the later one wins.
            val result = promoQueries.map { (viewKey, queryParams) ->
                val promoResult = batchPromoResult[viewKey] ?: run {
                    DkLog.e(TAG, "promoResult was not found in result map. ViewKey: $viewKey", null)
                    // Create a failure result for the missing view
                    val failure = PromoQuery.FailureReason.UnexpectedFailure(
                        developerMessage = "Empty response"
                    )
                    QueryResult.failure(failure)
                }
                Pair(queryParams, promoResult)
            }.toMap()

            // Results are dispatched from inside the coroutine, so dispatch runs on the scope's
            // dispatcher and may be called after the caller has returned.
            dispatch(PromoPageResults(result))
        }
    }

    fun fetchView(
        queryParams: PromoQuery.Params,
        dispatch: (Any) -> Unit,
        viewKey: String,
    ) {
        scope.launch {
            // A new query is created for each fetch, so separate fetches share no query instance.
            val queryResult = queries.create().execute(
                queryParameters = queryParams,
            )
            dispatch(PromoViewResult(queryParams, queryResult, viewKey))
        }
    }

    private companion object {
        const val TAG = "MPSDK - PSP"
    }
}
