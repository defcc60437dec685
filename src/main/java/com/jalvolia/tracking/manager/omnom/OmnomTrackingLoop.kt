/*
 * Batches non-null tracking events into timed chunks and sends each chunk through
 * OmnomEventCollector.
 */
package com.jalvolia.tracking.manager.omnom

import kotlinx.coroutines.flow.filterNotNull
import java.util.TimeZone

class OmnomTrackingLoop(
    private val manager: OmnomTrackingManager,
    private val backgroundState: BackgroundState,
    private val dateFormats: Map<String, TimeZone>
){
    /**
     * Suspends the caller while the chunk flow is collected.
     */
    suspend fun collectTracking() {
        // The timer duration is passed as a lambda, not a fixed value, so it comes from background
        // state.
        TimedChunkFlow(
            flow = manager.eventsState.filterNotNull(),
            isBackgroundedFlow = backgroundState.isBackgroundedFlow(),
            maxChunkSize = manager.config.maxChunkSize,
            maxTimerDurationMillis = { backgroundState.timerDurationMillis() }
        ).chunks.collect(OmnomEventCollector(manager, dateFormats))
    }
}
