/*
 * Handles notification actions for a NotificationsState whose notifications are keyed by id. Each
 * branch copies the map it changes with toMutableMap or filter and returns state.copy, so the
 * incoming state's maps are never changed in place. Click, acknowledge, dismiss and mark-all-read
 * set statuses to Acknowledged. Delete and the two clear actions drop entries. SetLoading and
 * NotificationsLoaded bracket a load, and any other action returns the state unchanged.
 */
package com.minotia.notifications.redux.reducers

import com.jalvolia.redux.ReduxAction
import com.minotia.notifications.model.NotificationStatus
import com.minotia.notifications.redux.AcknowledgeNotification
import com.minotia.notifications.redux.ClearAcknowledgedNotifications
import com.minotia.notifications.redux.ClearDismissedNotifications
import com.minotia.notifications.redux.ClearUnreadNotifications
import com.minotia.notifications.redux.DeleteNotification
import com.minotia.notifications.redux.DismissNotification
import com.minotia.notifications.redux.MarkAllNotificationsRead
import com.minotia.notifications.redux.NotificationsAction
import com.minotia.notifications.redux.NotificationsLoaded
import com.minotia.notifications.redux.OpenNotificationAction
import com.minotia.notifications.redux.NotificationsState
import com.minotia.notifications.redux.SetLoading

val notificationsReducer: (NotificationsState, ReduxAction) -> NotificationsState = { state, action ->
    when (action) {
        is NotificationsAction.ClickNotificationAction -> {
            val updated = state.notifications.toMutableMap()
            // An unknown id is skipped by the safe call, yet the click is still recorded in
            // isClicked and url still takes the deep link.
            updated[action.id]?.let { n -> updated[action.id] = n.copy(status = NotificationStatus.Acknowledged) }
            state.copy(notifications = updated, isClicked = state.isClicked + (action.id to true), url = action.deepLink)
        }

        is OpenNotificationAction -> state.copy(isClicked = state.isClicked + (action.notificationId to true))

        is NotificationsAction.ResetDeepLinkHandledAction -> state.copy(isClicked = emptyMap())

        is AcknowledgeNotification -> {
            val updated = state.notifications.toMutableMap()
            updated[action.id]?.let { n -> updated[action.id] = n.copy(status = NotificationStatus.Acknowledged) }
            state.copy(notifications = updated)
        }

        is DismissNotification -> {
            val updatedNotifications = state.notifications.toMutableMap()
            // The status changes only for a known id. The dismissed flag and undoNotificationId
            // below are set even when the id is absent.
            if (updatedNotifications.containsKey(action.id)) {
                val currentNotification = updatedNotifications[action.id]!!
                updatedNotifications[action.id] =
                    currentNotification.copy(status = NotificationStatus.Acknowledged)
            }

            val updatedDismissed = state.dismissedNotifications.toMutableMap()
            // Marks the id as dismissed without removing it from notifications, so the entry stays
            // in the map as Acknowledged.
            updatedDismissed[action.id] = true

            state.copy(
                notifications = updatedNotifications,
                dismissedNotifications = updatedDismissed,
                undoNotificationId = action.undoId
            )
        }

        is DeleteNotification -> {
            val updated = state.notifications.toMutableMap()
            // Removing an unknown id leaves the map as it was. Any isClicked or
            // dismissedNotifications entry for the id is kept.
            updated.remove(action.id)
            state.copy(notifications = updated)
        }

        is ClearUnreadNotifications -> {
            val updated = state.notifications.toMutableMap()
            // Keeps only Acknowledged entries, so every unread notification is dropped. Example:
            // statuses {1: Acknowledged, 2: unread} leave only 1.
            val cleared = state.notifications.filter { (_, n) -> n.status == NotificationStatus.Acknowledged }
            updated.clear()
            state.copy(notifications = cleared)
        }

        is ClearAcknowledgedNotifications -> {
            val updated = state.notifications.toMutableMap()
            // Keeps every entry that is not Acknowledged, the opposite of the unread clear above.
            val cleared = state.notifications.filter { (_, n) -> n.status != NotificationStatus.Acknowledged }
            updated.clear()
            state.copy(notifications = cleared)
        }

        is MarkAllNotificationsRead -> {
            val updated = state.notifications.toMutableMap()
            // Only entries not yet Acknowledged get a new copy; keys and their order stay the
            // same.
            updated.forEach { (id, n) ->
                if (n.status != NotificationStatus.Acknowledged) {
                    updated[id] = n.copy(status = NotificationStatus.Acknowledged)
                }
            }
            state.copy(notifications = updated)
        }

        is SetLoading -> {
            // Only the flag changes. The current notifications stay until NotificationsLoaded
            // arrives.
            state.copy(isLoading = true)
        }

        is NotificationsLoaded -> {
            // On an error or a null list, the previous notifications are kept and only loading
            // ends. A non-null list replaces the whole map instead of merging into it.
            if (action.error != null || action.notifications == null) {
                state.copy(isLoading = false)
            } else {
                state.copy(notifications = action.notifications, isLoading = false)
            }
        }

        is ClearDismissedNotifications -> {
            val updated = state.dismissedNotifications.toMutableMap()
            // Every dismissed flag is reset to false rather than removed, so the ids remain as
            // keys.
            updated.forEach { (id, _) -> updated[id] = false }
            state.copy(dismissedNotifications = updated)
        }

        else -> state
    }
}
