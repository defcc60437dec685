/*
 * Filters values, passing on only those the predicate accepts to the wrapped collector.
 */
package com.jalvolia.redux

import kotlinx.coroutines.flow.FlowCollector

class NextStateCollector<T>(
    private val predicate: suspend (T) -> Boolean,
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Rejected values are silently dropped.
        if (predicate(value))
            downstream.emit(value)
    }
}
