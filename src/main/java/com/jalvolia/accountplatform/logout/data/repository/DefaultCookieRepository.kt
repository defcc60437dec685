package com.jalvolia.accountplatform.logout.data.repository

import com.jalvolia.accountplatform.logout.domain.repository.CookieRepository
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Default implementation of [CookieRepository].
 * Provides an internal MutableSharedFlow to store and retrieve cookies to remove.
 */
open class DefaultCookieRepository : CookieRepository {
    /**
     * With replay = 1, only the latest emitted list is kept and handed to later collectors.
     */
    private val cookiesFlow = MutableSharedFlow<List<String>>(replay = 1)

    override suspend fun getCookiesToRemove(): List<String> {
        // The latest update, or an empty list when none has been emitted yet.
        return cookiesFlow.replayCache.firstOrNull() ?: emptyList()
    }

    override fun updateCookiesToRemove(cookies: List<String>) {
        // tryEmit does not suspend. With replay = 1, a newer list overwrites the older one.
        cookiesFlow.tryEmit(cookies)
    }
}
