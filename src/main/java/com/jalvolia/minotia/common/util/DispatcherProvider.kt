package com.jalvolia.minotia.common.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The coroutine dispatchers the app runs its background work on. */
object DispatcherProvider {
    /** For disk and network work. */
    fun io(): CoroutineDispatcher = Dispatchers.IO

    /** For other background work. */
    fun dispatcher(): CoroutineDispatcher = Dispatchers.Default
}
