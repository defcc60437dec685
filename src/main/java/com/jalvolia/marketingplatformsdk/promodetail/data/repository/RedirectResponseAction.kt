package com.jalvolia.marketingplatformsdk.promodetail.data.repository

import com.jalvolia.marketingplatformsdk.promodetail.presentation.viewmodel.RepositoryEvent
import com.jalvolia.marketingplatformsdk.promodetail.domain.model.RedirectResponse

/**
 * Builds the event for a redirect response from its title and link.
 */
internal class RedirectResponseAction(private val response: RedirectResponse) : () -> RepositoryEvent
{
    override fun invoke(): RepositoryEvent
    {
        return RepositoryEvent.Redirect(response.title, response.webRedirectLink)
    }
}
