/*
 * A middleware that passes every action on first. Then, for the four notification primer answers,
 * it dispatches an EventData with the primer's screen id and an action name.
 */
package com.minotia.ftue.tracking

import com.jalvolia.minotia.tracking.common.EventData
import com.jalvolia.redux.Action
import com.jalvolia.redux.Store
import com.jalvolia.redux.createMiddleware
import com.minotia.ftue.state.NotificationPrimerConfirmClickAction
import com.minotia.ftue.state.NotificationPrimerNegativePermissionChangeAction
import com.minotia.ftue.state.NotificationPrimerNotNowClickAction
import com.minotia.ftue.state.NotificationPrimerPositivePermissionChangeAction

/** Tracks the notification primer's answers. */
fun createFtueTrackingMiddleware(): (Store<Any>) -> ((Action) -> Unit) -> (Action) -> Unit =
    createMiddleware { store, next, action ->
        next(action)
        // Runs after next, so an answer is tracked only after the rest of the chain has handled
        // it.
        val answer = when (action) {
            NotificationPrimerConfirmClickAction -> "click_turn_on_notifications"
            NotificationPrimerNotNowClickAction -> "click_not_now"
            NotificationPrimerPositivePermissionChangeAction -> "notification_permission_granted"
            NotificationPrimerNegativePermissionChangeAction -> "notification_permission_denied"
            else -> null
        }
        // Dispatched through the whole store, so the EventData passes through this middleware too,
        // maps to null and stops there.
        answer?.let { store.dispatch(EventData(screenId = "ftue_notification_primer", actionName = it)) }
        action
    }
