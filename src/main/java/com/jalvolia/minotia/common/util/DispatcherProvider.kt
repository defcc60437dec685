package com.jalvolia.minotia.common.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The coroutine dispatchers the app's background work runs on. */
object DispatcherProvider {
    /** For blocking I/O: files, DataStore, network. */
    fun io(): CoroutineDispatcher = Dispatchers.IO

    /** For other background work. */
    fun dispatcher(): CoroutineDispatcher = Dispatchers.Default
}
