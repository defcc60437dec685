/*
 * Maps each store state to the query state of one view. Collecting subscribes a Mapper to the
 * upstream state flow. The Mapper looks the view up in viewToQuery, then looks that query up in
 * queryToState, and passes the result downstream.
 */
package com.jalvolia.marketingplatformsdk.promotion

import com.jalvolia.marketingplatformsdk.promotion.PromoStore.PromoState
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObservePromoQueryStateFlow(private val upstream: StateFlow<PromoStore.State>, private val view: String) :
    Flow<PromoState> {

    override suspend fun collect(collector: FlowCollector<PromoState>) = upstream.collect(Mapper(collector, view))

    // Emits the query state of the view, or Idle when the view has no known query state.
    private class Mapper(private val downstream: FlowCollector<PromoState>, private val view: String) :
        FlowCollector<PromoStore.State> {

        override suspend fun emit(value: PromoStore.State) {
            val query = value.viewToQuery[view]
            // Both a view with no query and a query with no recorded state fall back to Idle, so a
            // view mapped to params P with no entry for P emits Idle.
            val state = query?.let(value.queryToState::get) ?: PromoState.Idle
            downstream.emit(state)
        }
    }
}
