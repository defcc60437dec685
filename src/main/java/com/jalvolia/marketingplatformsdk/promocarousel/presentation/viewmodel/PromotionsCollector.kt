/*
 * Bridges a flow of promotion lists into carousel actions. Each emitted list becomes a SetPromos,
 * paired with the end card fixed at construction.
 */
package com.jalvolia.marketingplatformsdk.promocarousel.presentation.viewmodel

import com.jalvolia.marketing.api.PromoContent
import com.jalvolia.marketingplatformsdk.promocarousel.domain.model.PromoList
import com.jalvolia.marketingplatformsdk.promocarousel.domain.model.Promotion
import kotlinx.coroutines.flow.FlowCollector

/** Hands each list of the carousel's promotions to its view model as the promotions to show. */
internal class PromotionsCollector(
    private val viewModel: CarouselViewModel,
    private val endCard: PromoContent.EndCard?,
) : FlowCollector<List<Promotion>> {
    override suspend fun emit(value: List<Promotion>) {
        // An empty list is still dispatched, and the reducer turns it into the empty status.
        viewModel.dispatch(CarouselAction.SetPromos(PromoList(value, endCard)))
    }
}
