/*
 * On a close response, passes CloseEventProvider to FlowCollectHelper.emitCatching with the
 * repository's events and ErrorEventMapper, which wraps a thrown error in an ErrorEvent.
 */
package com.jalvolia.marketingplatformsdk.promodetail.data.repository

import com.jalvolia.marketingplatformsdk.promodetail.domain.model.CloseResponse

internal class CloseHandler(private val repository: DefaultPromoDetailRepository) : (CloseResponse) -> Unit
{
    override fun invoke(response: CloseResponse)
    {
        FlowCollectHelper.emitCatching(
            repository.events,
            CloseEventProvider,
            ErrorEventMapper,
        )
    }
}
