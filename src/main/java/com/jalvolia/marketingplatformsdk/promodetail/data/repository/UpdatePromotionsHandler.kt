/*
 * Forwards an update-promotions response to the repository's events; UpdatePromotionsAction
 * matches the response's action name against UpdatePromotionAction constants and falls back to
 * UNKNOWN.
 */
package com.jalvolia.marketingplatformsdk.promodetail.data.repository

import com.jalvolia.marketingplatformsdk.promodetail.domain.model.UpdatePromotionsResponse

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
