/*
 * Sends tracked events to the event back end. track pushes each event onto an unbounded channel,
 * and a loop launched at construction reads that channel as a flow and posts chunks through the
 * service. The config carries fixed and run-time properties, the chunk size and a retry rule, and
 * setUserKey edits the run-time map.
 */
package com.jalvolia.tracking.manager.omnom

import com.google.gson.Gson
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.tracking.api.SendUserEventsService
import com.jalvolia.tracking.manager.TrackingEvent
import com.jalvolia.tracking.manager.TrackingManager
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * The [TrackingManager] that sends the app's events to Omnom through [service]: [track] queues an
 * event, and the [OmnomTrackingLoop] started in [scope] posts the queue in chunks.
 */
class OmnomTrackingManager(
    val config: OmnomTrackingConfig,
    val service: SendUserEventsService,
    backgroundState: BackgroundState,
    dateFormats: Map<String, TimeZone>,
    scope: CoroutineScope,
) : TrackingManager {

    val gson = Gson()

    /** Formats each event's date into the properties named in the loop's date formats. */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)

    /**
     * Unlimited capacity, so trySend fails only once the channel is closed, and track never
     * blocks.
     */
    private val events = Channel<TrackingEvent?>(Channel.UNLIMITED)

    /** The events tracked, in order, kept until the loop takes them. */
    val eventsState: Flow<TrackingEvent?> = events.receiveAsFlow()

    /**
     * Declared after events and eventsState, so both are set before the loop starts reading them.
     */
    init {
        // A send that throws ends the loop; it is reported like a refused one.
        scope.launch(CoroutineExceptionHandler { _, e -> onError(e) }) {
            // receiveAsFlow hands each event to only one collector, so a second collector of
            // eventsState would take events away from this loop.
            OmnomTrackingLoop(this@OmnomTrackingManager, backgroundState, dateFormats).collectTracking()
        }
    }

    /**
     * The result of trySend is ignored; with unlimited capacity, an event is lost only after the
     * channel is closed.
     */
    override fun track(event: TrackingEvent) {
        events.trySend(event)
    }

    /**
     * Removes the key on null because ConcurrentHashMap rejects null values with a
     * NullPointerException.
     */
    override fun setUserKey(userKey: String?) {
        if (userKey == null) config.additionalProperties.remove(USER_KEY) else config.additionalProperties[USER_KEY] = userKey
    }

    /** A chunk that could not be sent. */
    fun onError(error: Throwable) {
        DkLog.e("OmnomTrackingManager", "events not sent", error)
    }

    private companion object {
        const val USER_KEY = "userKey"
    }
}

/**
 * What the Omnom sender adds to every event ([defaultProperties], [additionalProperties]), the
 * [appName] it posts under, when a failed post is retried ([retryPredicate]) and how many events
 * one post holds at most ([maxChunkSize]).
 */
class OmnomTrackingConfig(
    val appName: String,
    val defaultProperties: Map<String, Any?>,
    val maxChunkSize: Int,
    val retryPredicate: suspend FlowCollector<Response<Unit>>.(Throwable, Long) -> Boolean = { _, _ -> false },
) {
    /** Properties set while the app runs, such as the signed-in user's key. */
    val additionalProperties: MutableMap<String, Any?> = ConcurrentHashMap()
}
