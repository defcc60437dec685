/*
 * Turns header click actions into tracking events. Each action reaches the rest of the chain
 * first; the event is then dispatched back into the store for the app's tracking middleware to
 * send.
 */
package com.minotia.header.tracking

import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventData
import com.jalvolia.redux.createMiddleware
import com.minotia.header.state.MinoTiaHeaderState

/**
 * Turns the header's click actions into [EventData] after they have passed down the chain; the
 * events are dispatched through the store so the app's tracking middleware sends them.
 */
fun createHeaderTrackingMiddleware() =
    createMiddleware<MinoTiaHeaderState> { store, next, action ->
        next(action)
        // Every other action maps to null, including the EventData dispatched below when it comes
        // back through this middleware, so the re-dispatch cannot loop.
        val event = when (action) {
            is LoginClicked -> EventData(action = HeaderEventAction.CLICK_LOGIN, eventScreen = action.sourceScreen)
            is DepositClicked -> EventData(action = HeaderEventAction.CLICK_DEPOSIT, eventScreen = action.sourceScreen)
            is NotificationsOpened ->
                EventData(action = HeaderEventAction.CLICK_NOTIFICATIONS, eventScreen = action.sourceScreen)
            is ProfileClicked -> EventData(
                action = HeaderEventAction.CLICK_PROFILE,
                eventScreen = action.sourceScreen,
                status = if (action.isLoggedIn) "logged_in" else "logged_out",
            )
            is HeaderIconClicked ->
                EventData(action = HeaderEventAction.CLICK_HEADER_ICON, eventScreen = action.sourceScreen)
            else -> null
        }
        // Each event is tagged CLICK. For example, ProfileClicked(screen, isLoggedIn = false)
        // becomes CLICK_PROFILE with status "logged_out".
        event?.let { store.dispatch(it.copy(actionType = ActionType.CLICK)) }
        // The original action is returned, not the event, so callers of dispatch see what they
        // sent.
        action
    }
