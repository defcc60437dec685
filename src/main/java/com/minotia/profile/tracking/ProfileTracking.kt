/*
 * Defines the profile's tracking actions and a middleware that maps them to EventData. The
 * middleware first passes each action on, so reducers and later middlewares see it before any
 * event is sent. It then dispatches the matching event through the store from the top, and returns
 * the original action unchanged.
 */
package com.minotia.profile.tracking

import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventData
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.createMiddleware
import com.minotia.profile.state.LogoutClicked
import com.minotia.profile.state.ProfileState

/** A profile row [event] was clicked on [screen]. */
data class ProfileClickEvent(val event: ProfileEventAction, val screen: EventScreen = EventScreen.PROFILE) : ReduxAction

/** A profile screen's back button [event] on [screen]. */
data class ProfileBackEvent(val event: ProfileEventAction, val screen: EventScreen) : ReduxAction

/** The financial center was shown. */
object FinancialCenterViewed : ReduxAction

/**
 * Turns the profile's tracking actions into [EventData] after they have passed down the chain; the
 * events are dispatched through the store so the host's tracking middleware sends them.
 */
fun createProfileTrackingMiddleware() = createMiddleware<ProfileState> { store, next, action ->
    next(action)
    // Row clicks and back presses both become CLICK events on their own screen.
    // FinancialCenterViewed is the only LOAD. LogoutClicked is tracked as CLICK_LOGOUT on PROFILE.
    val event = when (action) {
        is ProfileClickEvent -> EventData(action = action.event, actionType = ActionType.CLICK, screen = action.screen)
        is ProfileBackEvent -> EventData(action = action.event, actionType = ActionType.CLICK, screen = action.screen)
        is FinancialCenterViewed ->
            EventData(action = ProfileEventAction.LOAD_FINANCIAL_CENTER, actionType = ActionType.LOAD, screen = EventScreen.FINANCIAL_CENTER)
        is LogoutClicked -> EventData(action = ProfileEventAction.CLICK_LOGOUT, actionType = ActionType.CLICK, screen = EventScreen.PROFILE)
        else -> null
    }
    // The dispatched EventData matches none of the branches above, so it yields no further event
    // and the dispatch does not loop.
    event?.let { store.dispatch(it) }
    action
}
