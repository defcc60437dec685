package com.jalvolia.marketingplatformsdk.promodetail.data.repository

import com.jalvolia.marketingplatformsdk.promodetail.presentation.viewmodel.RepositoryEvent
import com.jalvolia.marketingplatformsdk.promodetail.domain.model.LoggedOutOptinResponse

/**
 * Builds the event for a logged-out opt-in response from its redirect link.
 */
internal class LoggedOutOptinAction(private val response: LoggedOutOptinResponse) : () -> RepositoryEvent
{
    override fun invoke(): RepositoryEvent
    {
        return RepositoryEvent.LoggedOutOptIn(response.webRedirectLink)
    }
}
