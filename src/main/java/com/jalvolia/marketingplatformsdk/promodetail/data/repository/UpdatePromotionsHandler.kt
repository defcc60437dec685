package com.jalvolia.marketingplatformsdk.promodetail.data.repository

import flowhelper.FlowCollectHelper
import response.UpdatePromotionsResponse

/**
 * Each call creates a new action from the response and emits its event through the repository's
 * events.
 */
internal class UpdatePromotionsHandler(private val repository: DefaultPromoDetailRepository) : (UpdatePromotionsResponse) -> Unit
{
    override fun invoke(response: UpdatePromotionsResponse)
    {
        FlowCollectHelper.emitCatching(
            repository.events,
            UpdatePromotionsAction(response),
            ErrorEventMapper,
        )
    }
}
