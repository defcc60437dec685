/*
 * Forwards a logged-out opt-in response to the repository's events: FlowCollectHelper.emitCatching
 * gets a LoggedOutOptinAction, which yields RepositoryEvent.LoggedOutOptIn carrying the response's
 * web redirect link.
 */
package com.jalvolia.marketingplatformsdk.promodetail.data.repository

import com.jalvolia.marketingplatformsdk.promodetail.domain.model.LoggedOutOptinResponse

/**
 * A failure while mapping comes out through ErrorEventMapper.
 */
internal class LoggedOutOptinHandler(private val repository: DefaultPromoDetailRepository) : (LoggedOutOptinResponse) -> Unit
{
    override fun invoke(response: LoggedOutOptinResponse)
    {
        FlowCollectHelper.emitCatching(
            repository.events,
            LoggedOutOptinAction(response),
            ErrorEventMapper,
        )
    }
}
