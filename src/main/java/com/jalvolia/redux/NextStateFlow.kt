package com.jalvolia.redux

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow as k_2

class NextStateFlow<T>(
    private val upstream: k_2<T>,
    private val predicate: suspend (T) -> Boolean
) : Flow<T> {
    /**
     * Each collection wraps the collector, so the predicate filters every value without buffering.
     */
    override suspend fun collect(collector: FlowCollector<T>) =
        upstream.collect(NextStateCollector<T>(predicate, collector))
}
