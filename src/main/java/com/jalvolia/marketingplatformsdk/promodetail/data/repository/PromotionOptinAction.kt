package com.jalvolia.marketingplatformsdk.promodetail.data.repository

import com.jalvolia.marketingplatformsdk.promodetail.presentation.viewmodel.RepositoryEvent
import com.jalvolia.marketingplatformsdk.promodetail.domain.model.PromotionOptinResponse

/**
 * Builds the event for a promotion opt-in response from its promotion id.
 */
internal class PromotionOptinAction(private val response: PromotionOptinResponse) : () -> RepositoryEvent
{
    override fun invoke(): RepositoryEvent
    {
        return RepositoryEvent.OptedIn(response.promotionId)
    }
}
