/*
 * Returns RepositoryEvent.EmptyEvent on every call; CloseHandler passes it to
 * FlowCollectHelper.emitCatching as the event to emit.
 */
package com.jalvolia.marketingplatformsdk.promodetail.data.repository

import com.jalvolia.marketingplatformsdk.promodetail.presentation.viewmodel.RepositoryEvent

internal object CloseEventProvider : () -> RepositoryEvent
{
    override fun invoke(): RepositoryEvent = RepositoryEvent.EmptyEvent
}
