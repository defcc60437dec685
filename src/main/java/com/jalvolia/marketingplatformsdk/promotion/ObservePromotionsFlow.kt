/*
 * Maps each store state to the list of promotions for a fixed set of ids. Collecting subscribes a
 * Mapper to the upstream state flow, and that Mapper emits once for every state it receives.
 */
package com.jalvolia.marketingplatformsdk.promotion

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.jalvolia.marketingplatformsdk.promocarousel.domain.model.Promotion

internal class ObservePromotionsFlow(private val upstream: StateFlow<PromoStore.State>, private val promotionIds: ArrayList<Int>) :
    Flow<List<Promotion>> {

    override suspend fun collect(collector: FlowCollector<List<Promotion>>) = upstream.collect(Mapper(collector, promotionIds))

    // Emits the known promotions for the requested ids, skipping unknown ones.
    private class Mapper(private val downstream: FlowCollector<List<Promotion>>, private val promotionIds: ArrayList<Int>) :
        FlowCollector<PromoStore.State> {

        override suspend fun emit(value: PromoStore.State) {
            // The output follows the order of promotionIds, and a repeated id is emitted twice. An
            // empty id list emits an empty list on every state.
            val promotions = promotionIds.mapNotNull { promotionId ->
                value.promotions[promotionId]
            }
            downstream.emit(promotions)
        }
    }
}
