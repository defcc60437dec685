/*
 * Forwards a promotion opt-in response to the repository's events: FlowCollectHelper.emitCatching
 * gets a PromotionOptinAction, which yields RepositoryEvent.OptedIn carrying the response's
 * promotion id.
 */
package com.jalvolia.marketingplatformsdk.promodetail.data.repository

import com.jalvolia.marketingplatformsdk.promodetail.domain.model.PromotionOptinResponse

/**
 * A failure while mapping comes out through ErrorEventMapper.
 */
internal class PromotionOptinHandler(private val repository: DefaultPromoDetailRepository) : (PromotionOptinResponse) -> Unit
{
    override fun invoke(response: PromotionOptinResponse)
    {
        FlowCollectHelper.emitCatching(
            repository.events,
            PromotionOptinAction(response),
            ErrorEventMapper,
        )
    }
}
