package com.jalvolia.marketingplatformsdk.notification.redux.reducer

import com.jalvolia.marketingplatformsdk.notification.redux.ClearNotificationCount
import com.jalvolia.marketingplatformsdk.notification.redux.LoadNotifications
import com.jalvolia.marketingplatformsdk.notification.redux.MarkNotificationsRead
import com.jalvolia.marketingplatformsdk.notification.redux.NotificationsLoaded
import com.jalvolia.marketingplatformsdk.notification.redux.NotificationsUpdated
import com.jalvolia.redux.Action
import mapper.NotificationMapper
import state.BadgeCount
import state.NotificationState
import util.ListUtils

/**
 * Pure reducer: each branch returns a copy of the state, and any action not matched here returns
 * the incoming state unchanged.
 */
val notificationReducer: (NotificationState, Action) -> NotificationState = l@ { state, action ->
    var it = state
    when (action) {
        is LoadNotifications -> {
            // Sets both flags; only the loaded and updated branches clear isLoading, and no branch
            // here clears isRefreshing.
            it = it.copy(
                isLoading = true,
                isRefreshing = true
            )
        }

        is NotificationsLoaded -> {
            // The unread count is taken from the visible list size, so five visible items give a
            // count of 5 whatever their read flags.
            it = it.copy(
                isLoading = false,
                visibleNotifications = action.visible,
                allNotifications = action.all,
                unreadNotificationsCount = action.visible.size
            )
        }

        is ClearNotificationCount -> {
            // Only the count is zeroed; the notification lists and their read flags stay as they
            // were.
            it = it.copy(
                unreadNotificationsCount = 0
            )
        }

        is NotificationsUpdated -> {
            // Like NotificationsLoaded, but also replaces the badge counts with the values carried
            // by the action.
            it = it.copy(
                isLoading = false,
                visibleNotifications = action.visible,
                allNotifications = action.all,
                unreadNotificationsCount = action.visible.size,
                badgeCount = BadgeCount(
                    visibleCount = action.visibleCount,
                    allCount = action.allCount
                )
            )
        }

        is MarkNotificationsRead -> {
            // Read ids come from ofNullable(null), so markRead gets this value rather than ids
            // from the action.
            val readNotifications = ListUtils.ofNullable(null)

            val markedReadNotifications = NotificationMapper.markRead(
                notifications = it.visibleNotifications,
                readIds = readNotifications,
                defaultValue = false
            )

            val readAllNotifications = ListUtils.ofNullable(null)

            // The full list goes through the same markRead call with its own read-id value, so
            // both lists are marked the same way.
            val markedAllNotifications = NotificationMapper.markRead(
                notifications = it.allNotifications,
                readIds = readAllNotifications,
                defaultValue = false
            )

            // The unread count becomes the size of the marked visible list, not a count of items
            // still unread.
            it = it.copy(
                visibleNotifications = markedReadNotifications,
                allNotifications = markedAllNotifications,
                unreadNotificationsCount = markedReadNotifications.size
            )
        }
    }

    it
}
