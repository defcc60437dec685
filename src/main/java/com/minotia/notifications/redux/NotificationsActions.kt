/*
 * Defines the notifications actions in two layers. Behaviour interfaces say what the reducer does,
 * and concrete API actions implement them while carrying the userId and a map of notifications for
 * the middleware. A tap is also an AcknowledgeNotification, so opening a notification acknowledges
 * it. ErrorDialogState implements BannerDialogConfig, so a failed call's error reaches the screen
 * as a dialog action.
 */
package com.minotia.notifications.redux

import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.redux.ReduxAction
import com.minotia.notifications.model.NotificationModel
import com.minotia.state.DialogDismissSource

// What the notifications reducer reduces. The API middleware's actions below are these, so the
// reducer applies each change at once and the middleware restores the snapshot when a call fails.

/** The notification [id] becomes Acknowledged. */
interface AcknowledgeNotification : ReduxAction {
    /**
     * The key of the notification in the notifications map.
     */
    val id: String
}

/** The notification [id] leaves the list. */
interface DeleteNotification : ReduxAction {
    val id: String
}

/** Every notification becomes Acknowledged. */
interface MarkAllNotificationsRead : ReduxAction

/** Only acknowledged notifications stay. */
interface ClearUnreadNotifications : ReduxAction

/** Only notifications not yet acknowledged stay. */
interface ClearAcknowledgedNotifications : ReduxAction

/** The list is being loaded. */
interface SetLoading : ReduxAction

/** The notification [id] is swiped away; [undoId] is the one an undo brings back. */
data class DismissNotification(val id: String, val undoId: String?) : ReduxAction

/**
 * It carries no data, so the same single object serves every dispatch and can be matched by
 * identity.
 */
object ClearDismissedNotifications : ReduxAction

/** A load's (or a failed call's restoring) outcome: [notifications] replace the list unless [error]. */
data class NotificationsLoaded(
    val error: Throwable? = null,
    val notifications: Map<String, NotificationModel>? = null,
) : ReduxAction

// The API middleware's actions.

data class LoadNotificationsAction(val userId: String) : SetLoading

/**
 * The id the reducer acknowledges is the notificationId. The map is the one this action carries to
 * the middleware.
 */
data class MarkNotificationAcknowledgedAction(
    val userId: String,
    val notificationId: String,
    val notifications: Map<String, NotificationModel>,
) : AcknowledgeNotification {
    /**
     * A getter, so id always follows notificationId, including in a copy that changes it.
     */
    override val id: String get() = notificationId
}

/** The notifications screen's own actions. */
sealed interface NotificationsAction : ReduxAction {
    /** Opening (tapping) a notification acknowledges it and marks its [deepLink] to be followed. */
    data class ClickNotificationAction(
        val userId: String,
        val notificationId: String,
        val deepLink: String,
        val notifications: Map<String, NotificationModel>,
    ) : NotificationsAction, AcknowledgeNotification {
        /**
         * As with the API action, id mirrors notificationId, so tapping acknowledges that same
         * notification.
         */
        override val id: String get() = notificationId
    }

    /** The opened notifications' deep links have been followed. */
    object ResetDeepLinkHandledAction : NotificationsAction
}

/** The screen was started for the notification [notificationId] (a push): it is opened like a tap. */
data class OpenNotificationAction(val notificationId: String) : ReduxAction

/** The notifications screen was shown, from [screen]. */
data class ScreenViewedAction(val screen: EventScreen) : ReduxAction

/**
 * Through DeleteNotification, the reducer drops notificationId from the list.
 */
data class DeleteNotificationAction(
    val userId: String,
    val notificationId: String,
    val notifications: Map<String, NotificationModel>,
) : DeleteNotification {
    override val id: String get() = notificationId
}

/**
 * It has no id, because every notification is acknowledged at once.
 */
data class AcknowledgeAllNotificationsAction(
    val userId: String,
    val notifications: Map<String, NotificationModel>,
) : MarkAllNotificationsRead

/**
 * As a ClearUnreadNotifications, "new" here means not yet acknowledged: only acknowledged ones
 * remain.
 */
data class DeleteNewNotificationsAction(
    val userId: String,
    val notifications: Map<String, NotificationModel>,
) : ClearUnreadNotifications

/**
 * As a ClearAcknowledgedNotifications, this keeps only the notifications not yet acknowledged.
 */
data class DeleteReadNotificationsAction(
    val userId: String,
    val notifications: Map<String, NotificationModel>,
) : ClearAcknowledgedNotifications

/** Shows the notifications dialog; null title, message and answer labels keep the shown ones. */
interface BannerDialogConfig : ReduxAction {
    /**
     * All fields are string resource ids; dismissSource is the only one that must be set.
     */
    val titleRes: Int?
    val messageRes: Int?
    val positiveRes: Int?
    val negativeRes: Int?
    val contentRes: Int?
    val buttonRes: Int?
    val dismissSource: DialogDismissSource
}

/** The error dialog a failed notifications call shows. */
data class ErrorDialogState(
    val titleResId: Int,
    val bodyResId: Int,
    val buttonResId: Int? = null,
) : BannerDialogConfig {
    /**
     * The title and message are always non-null, so an error dialog always replaces the shown
     * text.
     */
    override val titleRes: Int get() = titleResId
    override val messageRes: Int get() = bodyResId
    /**
     * The answer labels and content are always null, so the shown ones stay, per the rule above.
     */
    override val positiveRes: Int? get() = null
    override val negativeRes: Int? get() = null
    override val contentRes: Int? get() = null
    /**
     * Null by default, which keeps the shown button label.
     */
    override val buttonRes: Int? get() = buttonResId
    /**
     * The error dialog always reports None as its dismiss source.
     */
    override val dismissSource: DialogDismissSource get() = DialogDismissSource.None
}
