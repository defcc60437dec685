package com.minotia.notifications.tracking

import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.Store
import com.jalvolia.minotia.tracking.common.EventData

/**
 * Initializes and provides a middleware for handling specific analytics and event tracking
 * within the application using the provided store and action. This method facilitates
 * dispatching relevant events based on the type of the incoming action.
 */
fun createNotificationsTrackingMiddleware(): (Store<Any>) -> (((ReduxAction) -> Unit) -> ((ReduxAction) -> Unit)) =
    com.jalvolia.redux.createMiddleware { store, next, action ->
        next(action)
        val d = store.dispatch

        // Actions of any other type dispatch no event.
        when (action) {
            is LoadNotificationsEvent -> {
                // The load event always uses the fixed LOAD action and the bell_notification
                // screen id, whatever the incoming action carries.
                d(
                    EventData(
                        action = NotificationsEventAction.LOAD_NOTIFICATIONS,
                        actionType = ActionType.LOAD,
                        screenId = "bell_notification",
                        count = action.count
                    )
                )
            }
            is NotificationsTrackingEvent -> {
                // The action value and the target fields come from the incoming event, and only
                // the screen id is fixed.
                d(
                    EventData(
                        action = action.action,
                        screenId = "bell_notification",
                        count = action.count,
                        targetCategory = action.targetCategory,
                        targetId = action.targetId,
                        contestId = action.contestId,
                        dialogType = action.dialogType
                    )
                )
            }
        }

        // The incoming action is returned as it was, so tracking never changes what reaches the
        // reducers.
        action
    }
