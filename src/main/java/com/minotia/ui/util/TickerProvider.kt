package com.minotia.ui.util

import java.time.Instant
import java.util.Date
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Provides a simple ticker [Flow] that emits the system time at a regular cadence.
 */
class TickerProvider {
    /**
     * The flow is cold, so each collector gets its own start time and sequence.
     */
    val tickerFlow: Flow<Long> = flow {
        // Emitted values are start plus whole seconds, e.g. 1000, 2000 ms after start, not fresh
        // clock reads, so they drift from wall time.
        val startTime = Date.from(Instant.now()).time
        // The range ends below Long.MAX_VALUE, so in practice the flow never completes.
        val endTime = Long.MAX_VALUE - 1
        val interval = 1000L

        (startTime..endTime step interval)
            .forEach { time ->
                emit(time)
                delay(interval)
            }
    }
}
