package com.jalvolia.tracking.manager.omnom

import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.tracking.api.contract.SendUserEventsCommand
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retryWhen
import retrofit2.Response
import com.jalvolia.tracking.manager.TrackingEvent
import java.util.TimeZone

class OmnomEventCollector(
    private val manager: OmnomTrackingManager,
    private val dateFormats: Map<String, TimeZone>
) : FlowCollector<List<TrackingEvent>> {
    override suspend fun emit(value: List<TrackingEvent>) {
        sendEvents(value)
    }

    /**
     * Params:
     * events - data to track as passed by a user method call
     */
    suspend fun sendEvents(events: List<TrackingEvent>) {
        // don't call the network if we don't have any events
        if (events.isEmpty()) {
            return
        }

        val eventProperties = events.map { event ->
            val mutableProps = event.properties + mutableMapOf<String, Any?>()

            // we need to filter out and convert our incoming Any? type for java Serialization.
            val appWideProps = manager.config.defaultProperties + manager.config.additionalProperties
            // Nulls are dropped twice: raw null values, then values stringifyProps cannot convert.
            // Later maps win, so app-wide properties override event properties with the same key.
            val stringifiedProps = (mutableProps + appWideProps).filter { it.value != null }.map { entry ->
                entry.key to stringifyProps(entry.value)
            }.filter { it.second != null }.map { entry -> entry.first to entry.second }.toMap()
            // One extra property per entry, keyed by format name, holding the event date in that
            // time zone. The shared formatter is mutated, so calls must not overlap.
            val additionalProps = dateFormats.mapValues {
                manager.dateFormat.also { sdf ->
                    sdf.timeZone = it.value
                }.format(event.date)
            }

            stringifiedProps + additionalProps
        }

        val request = flow {
            emit(manager.service.sendUserEvents(SendUserEventsCommand(manager.config.appName, eventProperties)))
        }

        // Each retry runs the request again; a thrown send error goes to the retry predicate and,
        // once retries stop, to onError.
        request.retryWhen(manager.config.retryPredicate).catch { e ->
            manager.onError(e)
        }.collect(ResponseErrorCollector(manager))
    }

    private class ResponseErrorCollector(private val manager: OmnomTrackingManager) : FlowCollector<Response<Unit>> {
        override suspend fun emit(value: Response<Unit>) {
            // Any 4xx or 5xx status counts as a failure; the error body becomes the message, or
            // null if there is none.
            if (value.code() >= 400) {
                manager.onError(Throwable(value.errorBody()?.string()))
            }
        }
    }

    /**
     * Sanitizes any non primitive data type into an acceptable primitive, which is
     * either a [String], [Number] or [Boolean].
     */
    private fun stringifyProps(data: Any?): Any? {
        // Non-finite floats, non-Int/Long numbers and failed JSON conversion yield null, which
        // drops the property.
        return when (data) {
            is Boolean -> data
            is Number -> when (data) {
                is Int, is Long -> data
                is Float -> if (data.isFinite()) data else null
                is Double -> if (data.isFinite()) data else null
                else -> null
            }
            is String -> data
            else -> {
                try {
                    manager.gson.toJson(data)
                } catch (e: Exception) {
                    DkLog.e("OmnomTrackingManager", "JsonParsingError in stringifyProps()", e)
                    null
                }
            }
        }
    }
}
