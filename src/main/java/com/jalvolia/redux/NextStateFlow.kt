/*
 * A Flow that routes upstream through NextStateCollector, so every collector sees only values the
 * predicate accepts.
 */
package com.jalvolia.redux

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NextStateFlow<T>(
    private val upstream: Flow<T>,
    private val predicate: suspend (T) -> Boolean
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) =
        upstream.collect(NextStateCollector<T>(predicate, collector))
}
