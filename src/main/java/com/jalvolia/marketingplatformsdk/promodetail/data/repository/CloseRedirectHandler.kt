/*
 * On a close-with-redirect response, wraps it in a RedirectResponseAction, which yields a Redirect
 * event from its title and link, and emits it through FlowCollectHelper.emitCatching.
 */
package com.jalvolia.marketingplatformsdk.promodetail.data.repository

import com.jalvolia.marketingplatformsdk.promodetail.domain.model.RedirectResponse

internal class CloseRedirectHandler(private val repository: DefaultPromoDetailRepository) : (RedirectResponse) -> Unit
{
    override fun invoke(response: RedirectResponse)
    {
        FlowCollectHelper.emitCatching(
            repository.events,
            RedirectResponseAction(response),
            ErrorEventMapper,
        )
    }
}
