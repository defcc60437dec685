package com.jalvolia.tracking.manager.omnom

import kotlinx.coroutines.flow.Flow

/** What the [OmnomTrackingLoop] needs to know of the app: when it goes to the background, and how long a chunk may wait. */
interface BackgroundState {
    /** True while the app is in the background; each switch to true sends the events gathered. */
    fun isBackgroundedFlow(): Flow<Boolean>

    /** How long the events of one chunk are gathered before they are sent. */
    fun timerDurationMillis(): Long
}
