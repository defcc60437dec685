/*
 * Turns notification actions into analytics events on an EventTracker inside a redux middleware
 * chain. For a page-opened action the middleware builds a fixed track event. For an error action
 * it builds an error event from the action's code and message. It sends the event to the tracker,
 * then hands the action to the next middleware. Actions that match no branch give no event and are
 * forwarded untouched.
 */
package com.jalvolia.marketingplatformsdk.notification.redux.middleware

import tracker.EventTracker
import events.EventDescriptor
import events.TrackingEvent
import errors.ErrorEventFactory
import com.jalvolia.marketingplatformsdk.notification.redux.NotificationActionAction
import com.jalvolia.marketingplatformsdk.notification.redux.NotificationClickedAction
import com.jalvolia.marketingplatformsdk.notification.redux.NotificationDismissedAction
import com.jalvolia.marketingplatformsdk.notification.redux.NotificationErrorAction
import com.jalvolia.marketingplatformsdk.notification.redux.NotificationPageOpenedAction
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.Store
import com.jalvolia.redux.middleware
import com.jalvolia.tracking.DkEventType
import state.NotificationState

/**
 * Middleware for tracking notification analytics events.
 */
class NotificationTrackingMiddleware(
    val tracker: EventTracker
) {
    /**
     * Creates the middleware using the DSL.
     * Intercepts notification-related actions and tracks analytics events when appropriate.
     */
    fun createMiddleware(): (Store<NotificationState>) -> ((ReduxAction) -> Unit) -> ((ReduxAction) -> Unit) {
        // The DSL supplies the store, the next dispatcher and the current action. The when block
        // yields a TrackingEvent, or null when there is nothing to track.
        return middleware { store, next, action ->
            // Track analytics based on the action type
            val event = when (action) {
                is NotificationPageOpenedAction -> {
                    createPageOpenedEvent()
                }
                is NotificationDismissedAction -> {
                    val currentState = store.state
                    val displayState = currentState.displayState
                    throw NullPointerException()
                }
                is NotificationActionAction -> {
                    throw NullPointerException()
                }
                is NotificationClickedAction -> {
                    val currentState = store.state
                    val displayState = currentState.displayState
                    throw NullPointerException()
                }
                is NotificationErrorAction -> {
                    createNotificationErrorEvent(action)
                }
                else -> null
            }

            // Tracking runs before next(action), so the event is recorded before downstream
            // middleware and reducers handle the action.
            event?.let { tracker.track(it) }

            // Always pass through the action
            next(action)
        }
    }

    /**
     * The error event is named "NotificationError" and carries the action's code and message,
     * built by ErrorEventFactory.
     */
    private fun createNotificationErrorEvent(
        action: NotificationErrorAction
    ): TrackingEvent {
        return ErrorEventFactory.create(
            "NotificationError",
            action.code,
            action.message
        )
    }

    /**
     * Creates a tracking event for when the notification page is opened.
     */
    private fun createPageOpenedEvent(): TrackingEvent {
        val additionalAttributes = emptyMap<String, String>()
        // With + the right-hand map wins on duplicate keys. additionalAttributes is empty, so the
        // result holds exactly the two SDK entries.
        val attributes = mapOf(
            "dk-sdk-name" to "MPSDK",
            "dk-sdk-version" to "1.2.0-alpha5"
        ) + additionalAttributes

        // The descriptor marks this as a TRACK event named "NotificationPageOpened".
        return TrackingEvent(
            EventDescriptor(DkEventType.TRACK, "NotificationPageOpened"),
            attributes
        )
    }
}
