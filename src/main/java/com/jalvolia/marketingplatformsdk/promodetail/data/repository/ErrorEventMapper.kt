package com.jalvolia.marketingplatformsdk.promodetail.data.repository

import event.RepositoryEvent

/**
 * Wraps any throwable as an error event without inspecting or filtering it.
 */
internal object ErrorEventMapper : (Throwable) -> RepositoryEvent {
    override fun invoke(e: Throwable): RepositoryEvent = RepositoryEvent.ErrorEvent(e)
}
