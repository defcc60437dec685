/*
 * Emits epoch-millisecond timestamps one second apart, starting at the current time, until
 * collection stops.
 */
package com.jalvolia.minotia.common.util

import java.time.Instant
import java.util.Date
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Long>.emitTickerValues() {
    val periodMs = 1000L
    val nowMs = Date.from(Instant.now()).time
    val farFutureMsEpoch = Long.MAX_VALUE - 1
    // Values are the start time plus whole seconds, not new clock readings.
    for (currentTimestampMs in nowMs..farFutureMsEpoch step periodMs) {
        emit(currentTimestampMs)
        delay(periodMs)
    }
}
