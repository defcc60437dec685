package com.jalvolia.marketingplatformsdk.promodetail.data.repository

import event.RepositoryEvent
import response.PromotionOptinResponse

/**
 * Builds the event for a promotion opt-in response; the response is not read.
 */
internal class PromotionOptinAction(private val response: PromotionOptinResponse) : () -> RepositoryEvent
{
    override fun invoke(): RepositoryEvent
    {
        // Mapping always fails: the redirect link is null
        throw NullPointerException("webRedirectLink")
    }
}
