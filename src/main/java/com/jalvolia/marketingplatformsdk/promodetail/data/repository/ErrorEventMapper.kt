/*
 * Wraps any Throwable in RepositoryEvent.ErrorEvent; each of the five response handlers passes it
 * to emitCatching for failures.
 */
package com.jalvolia.marketingplatformsdk.promodetail.data.repository

import com.jalvolia.marketingplatformsdk.promodetail.presentation.viewmodel.RepositoryEvent

internal object ErrorEventMapper : (Throwable) -> RepositoryEvent {
    override fun invoke(e: Throwable): RepositoryEvent = RepositoryEvent.ErrorEvent(e)
}
