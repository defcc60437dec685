package com.jalvolia.marketingplatformsdk.promodetail.data.repository

import flowhelper.FlowCollectHelper
import response.PromotionOptinResponse

/**
 * The action throws, so this path depends on ErrorEventMapper to produce the emitted event.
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
