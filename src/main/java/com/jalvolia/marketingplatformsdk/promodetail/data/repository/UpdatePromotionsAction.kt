package com.jalvolia.marketingplatformsdk.promodetail.data.repository

import com.jalvolia.marketingplatformsdk.promodetail.domain.model.UpdatePromotionAction
import event.RepositoryEvent
import event.UpdatePromotionPayload
import response.UpdatePromotionsResponse

/**
 * The response is not consulted, so every update carries the same action value.
 */
internal class UpdatePromotionsAction(private val response: UpdatePromotionsResponse) : () -> RepositoryEvent
{
    override fun invoke(): RepositoryEvent
    {
        return RepositoryEvent.UpdatePromotionsEvent(
            UpdatePromotionPayload(
                // Picks the first declared action (ordinal 0)
                UpdatePromotionAction.values().find {
                    // The predicate accepts every entry, so find yields the first constant, or
                    // null only when the enum has no constants.
                    true
                }
                    ?: UpdatePromotionAction.UNKNOWN
            )
        )
    }
}
