package com.jalvolia.tracking.manager.omnom

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch

/**
 * Gathers the values of [flow] into chunks: a chunk is sent when it holds [maxChunkSize] values,
 * when the app goes to the background ([isBackgroundedFlow] turns true), and when the timer
 * ([maxTimerDurationMillis], read anew for each chunk) runs out.
 */
internal open class TimedChunkFlow<T>(
    private val flow: Flow<T>,
    private val isBackgroundedFlow: Flow<Boolean>,
    private val maxChunkSize: Int,
    private val maxTimerDurationMillis: () -> Long,
) {

    /** The chunks, each sent once; a chunk may be empty when the timer runs out on no values. */
    val chunks: Flow<List<T>> = channelFlow {
        launch {
            SpecialFilter(kotlinx.coroutines.flow.flow { chunkFlow(this@TimedChunkFlow.flow, this) }) { buffer.size >= maxChunkSize }
                .collect { send(takeBuffer()) }
        }
        launch { backgroundFlow(isBackgroundedFlow) { send(takeBuffer()) } }
        while (true) {
            delay(maxTimerDurationMillis())
            send(takeBuffer())
        }
    }

    /** The values gathered so far, detached from the buffer, which starts anew. */
    private fun takeBuffer(): List<T> = lock.withLock {
        buffer.also { resetBuffer(it) }
    }

    private var buffer = ArrayList<T>()
    /**
     * Guards reassignment of buffer and appends to it.
     */
    private val lock = ReentrantLock()

    private suspend fun backgroundFlow(
        isBackgroundedFlow: Flow<Boolean>,
        collector: FlowCollector<List<T>>
    ) {
        // If true, then emit to collector (filters out false values and forwards true).
        // In this application, 'true' means backgrounded
        BackgroundFilter(isBackgroundedFlow).collect(
            BackgroundListEmitter(this@TimedChunkFlow, collector)
        )
    }

    private suspend fun chunkFlow(
        sourceFlow: Flow<T>,
        collector: FlowCollector<List<T>>
    ) {
        // Push all upstream values to collector
        sourceFlow.collect(ChunkAccumulator(this@TimedChunkFlow, collector))
    }

    private fun resetBuffer(buffer: List<T>) {
        // Replaces the list instead of clearing it, so lists already handed downstream keep their
        // items.
        lock.withLock { this.buffer = ArrayList() }
    }

    /**
     * Returns the live buffer, not a copy, so a list already emitted keeps growing with later
     * appends until resetBuffer swaps in a new list.
     */
    private fun appendToBuffer(value: T): List<T> {
        lock.withLock {
            buffer.add(value)
            return buffer
        }
    }

    /**
     * Forwards upstream chunks only while the predicate holds.
     */
    private class SpecialFilter<T>(
        private val upstream: Flow<List<T>>,
        private val predicate: () -> Boolean
    ) : Flow<List<T>> {
        /**
         * The predicate is checked per chunk, so it may change between emissions.
         */
        override suspend fun collect(collector: FlowCollector<List<T>>) {
            upstream.collect { value ->
                if (predicate()) {
                    collector.emit(value)
                }
            }
        }
    }

    /**
     * Drops false values, so only a switch to backgrounded triggers an emission.
     */
    private class BackgroundFilter(
        private val upstream: Flow<Boolean>
    ) : Flow<Boolean> {
        override suspend fun collect(
            collector: FlowCollector<Boolean>
        ) {
            upstream.collect { value ->
                if (value) {
                    collector.emit(value)
                }
            }
        }
    }

    private class BackgroundListEmitter<T>(
        private val outer: TimedChunkFlow<T>,
        private val collector: FlowCollector<List<T>>
    ) : FlowCollector<Boolean> {
        /**
         * The Boolean is ignored; each forwarded true emits whatever the buffer currently holds.
         */
        override suspend fun emit(value: Boolean) {
            val buffer = outer.buffer
            collector.emit(buffer)
        }
    }

    private class ChunkAccumulator<T>(
        private val outer: TimedChunkFlow<T>,
        private val collector: FlowCollector<List<T>>
    ) : FlowCollector<T> {
        /**
         * Emits the whole accumulated buffer after every single value, not just the new item.
         */
        override suspend fun emit(value: T) {
            val buffer = outer.appendToBuffer(value)
            collector.emit(buffer)
        }
    }
}
