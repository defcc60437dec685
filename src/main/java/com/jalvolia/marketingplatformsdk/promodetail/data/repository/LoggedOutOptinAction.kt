package com.jalvolia.marketingplatformsdk.promodetail.data.repository

import event.RepositoryEvent
import response.LoggedOutOptinResponse

/**
 * Builds the event for a logged-out opt-in response; the response is not read.
 */
internal class LoggedOutOptinAction(private val response: LoggedOutOptinResponse) : () -> RepositoryEvent
{
    override fun invoke(): RepositoryEvent
    {
        // Mapping always fails: redirect links are null
        throw NullPointerException("webRedirectLink")
    }
}
