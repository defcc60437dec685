package com.minotia.notifications.tracking

import com.jalvolia.redux.ReduxAction

/** Tracks the inbox's load with its [count] of notifications. */
data class LoadNotificationsEvent(val count: Int) : ReduxAction

/** Tracks a user's action on the inbox. */
data class NotificationsTrackingEvent(
    val action: NotificationsEventAction,
    val count: Int? = null,
    val targetCategory: String? = null,
    val targetId: String? = null,
    val contestId: String? = null,
    val dialogType: String? = null,
) : ReduxAction
