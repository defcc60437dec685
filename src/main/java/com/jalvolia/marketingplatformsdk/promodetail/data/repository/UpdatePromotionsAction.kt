package com.jalvolia.marketingplatformsdk.promodetail.data.repository

import com.jalvolia.marketingplatformsdk.promodetail.domain.model.UpdatePromotionAction
import com.jalvolia.marketingplatformsdk.promodetail.presentation.viewmodel.RepositoryEvent
import com.jalvolia.marketingplatformsdk.promodetail.presentation.viewmodel.UpdatePromotionPayload
import com.jalvolia.marketingplatformsdk.promodetail.domain.model.UpdatePromotionsResponse

/**
 * The update carries the action the response names.
 */
internal class UpdatePromotionsAction(private val response: UpdatePromotionsResponse) : () -> RepositoryEvent
{
    override fun invoke(): RepositoryEvent
    {
        return RepositoryEvent.UpdatePromotionsEvent(
            UpdatePromotionPayload(
                // The action the page names; an unknown name maps to UNKNOWN
                UpdatePromotionAction.values().find {
                    it.name == response.action
                }
                    ?: UpdatePromotionAction.UNKNOWN
            )
        )
    }
}
