/*
 * Turns emissions from three upstream flows into promotion refreshes: each value from any of them
 * enqueues one RefreshPromotions dispatch on the PromoStore. Nothing is debounced, so a burst of
 * emissions queues one dispatch per value.
 */
package com.jalvolia.marketingplatformsdk.promotions

import com.jalvolia.marketingplatformsdk.promotion.PromoStore
import com.jalvolia.marketingplatformsdk.promotion.RefreshPromotions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

internal class PromotionsManager(
    private val dropsFlow: Flow<*>,
    private val favoritesFlow: SharedFlow<*>,
    private val dropsDetailFlow: SharedFlow<*>,
    private val marketingPlatform: PromoStore
){
    /**
     * Each call launches two more collectors that run until the scope is cancelled, so calling it
     * twice doubles every dispatch.
     */
    fun start(scope: CoroutineScope) {
        scope.launch {
            // Issue a refetch any time *any* of these flows emits
            merge(dropsFlow, dropsDetailFlow).collect {
                marketingPlatform.enqueueDispatch(RefreshPromotions)
            }
        }
        scope.launch {
            favoritesFlow.collect {
                marketingPlatform.enqueueDispatch(RefreshPromotions)
            }
        }
    }
}
