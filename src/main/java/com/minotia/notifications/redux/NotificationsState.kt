/*
 * Holds the notifications screen's store state and its dialog state, and declares what the
 * screen's view model builds its store from. Both data classes also expose read-only aliases
 * (notificationsById, banner, isVisible, title, message, action). These return the stored fields,
 * so updates go through copy on the stored names and readers see them under either name.
 * NotificationsContainer supplies the initial state and, for a given coroutine scope, the
 * middlewares. Each middleware takes the store, then the next dispatcher, and returns the
 * dispatcher that wraps it.
 */
package com.minotia.notifications.redux

import com.jalvolia.redux.Store
import com.minotia.notifications.model.NotificationModel
import com.minotia.state.DialogDismissSource
import kotlinx.coroutines.CoroutineScope

/** The notifications screen's store state; [notifications] is keyed by notification id. */
data class NotificationsState(
    val notifications: Map<String, NotificationModel> = emptyMap(),
    val dismissedNotifications: Map<String, Boolean> = emptyMap(),
    val undoNotificationId: String? = null,
    val isLoading: Boolean = false,
    val dialogState: NotificationsDialogState = NotificationsDialogState(),
    /** The notifications opened (tapped) whose deep link is still to be followed. */
    val isClicked: Map<String, Boolean> = emptyMap(),
    /** The last opened notification's link, which the notification sheet shows when the app can't resolve it. */
    val url: String = "",
) {
    // The screen reads the list and the dialog under these names.
    val notificationsById: Map<String, NotificationModel> get() = notifications
    /**
     * Both aliases are computed on every read, so they can't fall out of step with notifications
     * and dialogState.
     */
    val banner: NotificationsDialogState get() = dialogState
}

/** The dialog the notifications screen shows (string resources), hidden while [visible] is false. */
data class NotificationsDialogState(
    val visible: Boolean = false,
    val titleRes: Int? = null,
    val messageRes: Int? = null,
    val positiveRes: Int? = null,
    val negativeRes: Int? = null,
    val contentRes: Int? = null,
    val buttonRes: Int? = null,
    val dismissSource: DialogDismissSource = DialogDismissSource.None,
    val isLoading: Boolean = false,
) {
    // The screen's banner reads the dialog under these names.
    val isVisible: Boolean get() = visible
    val title: Int? get() = titleRes
    val message: Int? get() = messageRes
    /**
     * action reads buttonRes, not positiveRes; positiveRes, negativeRes and contentRes have no
     * alias here.
     */
    val action: Int? get() = buttonRes
}

/** What the notifications view model's store is built from. */
interface NotificationsContainer {
    /**
     * The defaults give an empty inbox that is not loading, with the dialog hidden and nothing
     * dismissed, clicked or queued for undo.
     */
    fun createInitialState(): NotificationsState

    /**
     * Each middleware gets the scope to launch its work in and is curried as store, then next
     * dispatch, then action.
     */
    fun createMiddlewares(scope: CoroutineScope): List<(Store<Any>) -> ((com.jalvolia.redux.Action) -> Unit) -> (com.jalvolia.redux.Action) -> Unit>
}
