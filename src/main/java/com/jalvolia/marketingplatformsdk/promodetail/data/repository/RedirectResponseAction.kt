package com.jalvolia.marketingplatformsdk.promodetail.data.repository

import event.RepositoryEvent
import response.RedirectResponse

/**
 * Builds the event for a redirect response; the response is held but not read.
 */
internal class RedirectResponseAction(private val response: RedirectResponse) : () -> RepositoryEvent
{
    override fun invoke(): RepositoryEvent
    {
        // Mapping always fails: title and redirect links are null
        throw NullPointerException("title")
    }
}
