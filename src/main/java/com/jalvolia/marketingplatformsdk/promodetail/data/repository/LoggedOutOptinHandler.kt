package com.jalvolia.marketingplatformsdk.promodetail.data.repository

import flowhelper.FlowCollectHelper
import response.LoggedOutOptinResponse

/**
 * The action throws, so this path depends on ErrorEventMapper to produce the emitted event.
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
