/*
 * Connects notification actions in a Redux store to a NotificationsRepository through a
 * middleware. Each incoming action is passed to next first. For the seven handled action types, a
 * coroutine is then launched in the given scope to call the repository. When a call returns, the
 * coroutine dispatches the outcome back into the same store: a NotificationsLoaded carrying
 * notifications or an error, and an ErrorDialogState built from a fixed MinoTiaError when the
 * result has a status code or an error. Other actions pass through without side effects, and every
 * handler shares the same store, repository and scope.
 */
package com.minotia.notifications.redux.middleware

import com.minotia.notifications.redux.MinoTiaError
import com.jalvolia.minotia.R
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.ReduxStore
import com.jalvolia.redux.createMiddleware
import com.google.gson.JsonParseException
import com.minotia.notifications.model.NotificationBulkRequest
import com.minotia.notifications.model.NotificationStatus
import com.minotia.notifications.repository.NotificationsRepository
import com.minotia.notifications.redux.AcknowledgeAllNotificationsAction
import com.minotia.notifications.redux.NotificationsAction.ClickNotificationAction
import com.minotia.notifications.redux.DeleteNewNotificationsAction
import com.minotia.notifications.redux.DeleteNotificationAction
import com.minotia.notifications.redux.DeleteReadNotificationsAction
import com.minotia.notifications.redux.LoadNotificationsAction
import com.minotia.notifications.redux.MarkNotificationAcknowledgedAction
import com.minotia.notifications.redux.NotificationsLoaded as NotificationsResultAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.minotia.notifications.redux.ErrorDialogState

/**
 * Builds the middleware from a repository and a coroutine scope; the returned curried function
 * takes the store, then next, then each action. Because the repository work runs inside
 * scope.launch, the middleware returns before any request finishes, so results from two actions
 * may be dispatched in either order.
 */
fun createNotificationsApiMiddleware(
    repository: NotificationsRepository,
    scope: CoroutineScope
): (ReduxStore<Any>) -> (((ReduxAction) -> Unit) -> ((ReduxAction) -> Unit)) =
    createMiddleware { store, next, action ->
        next(action)
        // Actions that match no branch get no side effect here.
        when (action) {
            is LoadNotificationsAction -> {
                // Every handler builds the same MinoTiaError with code 400 and an empty message.
                // This object is used only to supply the title and message resource ids for the
                // dialog, so the dialog text does not depend on the real failure.
                val minoTiaError = MinoTiaError(errorCode = 400, errorMessage = "")
                scope.launch {
                    // The try covers the repository call and every dispatch inside apply. Only
                    // JsonParseException is caught, and it leads to the dialog plus a
                    // NotificationsLoaded that holds the exception.
                    try {
                        // Inside apply, isSuccess, body, statusCode and error are read from the
                        // returned result. The three checks below are independent and each one
                        // that holds dispatches, so a result with both isSuccess and a non-null
                        // statusCode would produce a success dispatch and a failure dispatch.
                        repository.getNotifications(action.userId).apply {
                            if (isSuccess) {
                                // associateBy keys each notification by its id. With body
                                // [n1(id=7), n2(id=9), n3(id=7)] the map is {7: n3, 9: n2},
                                // because a later entry with the same key replaces the earlier
                                // one.
                                store.dispatch(
                                    NotificationsResultAction(
                                        error = null,
                                        notifications = body.associateBy { it.id }
                                    )
                                )
                            }
                            // Any non-null statusCode counts as an HTTP failure whatever its
                            // value. The loaded action then carries a generic Throwable and no
                            // notifications argument.
                            statusCode?.also {
                                store.dispatch(
                                    ErrorDialogState(
                                        titleResId = minoTiaError.titleResId,
                                        bodyResId = minoTiaError.messageResId,
                                        buttonResId = R.string.error_message_button_text
                                    )
                                )
                                store.dispatch(NotificationsResultAction(error = Throwable("Http Error")))
                            }
                            // A reported error is passed through as it is, paired with an empty
                            // notifications map.
                            error?.also {
                                store.dispatch(
                                    ErrorDialogState(
                                        titleResId = minoTiaError.titleResId,
                                        bodyResId = minoTiaError.messageResId,
                                        buttonResId = R.string.error_message_button_text
                                    )
                                )
                                store.dispatch(
                                    NotificationsResultAction(
                                        error = it,
                                        notifications = mapOf()
                                    )
                                )
                            }
                        }
                    } catch (e: JsonParseException) {
                        store.dispatch(
                            ErrorDialogState(
                                titleResId = minoTiaError.titleResId,
                                bodyResId = minoTiaError.messageResId,
                                buttonResId = R.string.error_message_button_text
                            )
                        )
                        // Unlike the status-code branch, the parse exception itself is sent as the
                        // error.
                        store.dispatch(NotificationsResultAction(error = e))
                    }
                }
            }
            is DeleteNotificationAction -> {
                val minoTiaError = MinoTiaError(errorCode = 400, errorMessage = "")
                scope.launch {
                    // The map that arrived with the action is held here so it can be handed back
                    // to the store if the request fails.
                    val notifications = action.notifications
                    val result = repository.deleteNotification(action.userId, action.notificationId)
                    // On a status code or an error, the dialog is shown and the held map is
                    // dispatched as the notifications. A successful delete dispatches nothing from
                    // this handler.
                    result.statusCode?.also {
                        // This dialog leaves out buttonResId, so it takes the ErrorDialogState
                        // default, unlike the dialogs in the other handlers.
                        store.dispatch(
                            ErrorDialogState(
                                titleResId = minoTiaError.titleResId,
                                bodyResId = minoTiaError.messageResId
                            )
                        )
                        store.dispatch(NotificationsResultAction(notifications = notifications))
                    }
                    // This check does not depend on the one above, so a result with both a status
                    // code and an error dispatches the dialog and map pair twice.
                    if(result.error != null){
                        store.dispatch(
                            ErrorDialogState(
                                titleResId = minoTiaError.titleResId,
                                bodyResId = minoTiaError.messageResId
                            )
                        )
                        store.dispatch(NotificationsResultAction(notifications = notifications))
                    }
                }
            }
            is MarkNotificationAcknowledgedAction -> {
                val minoTiaError = MinoTiaError(errorCode = 400, errorMessage = "")
                scope.launch {
                    val notifications = action.notifications
                    // Acknowledges a single notification. Failures follow the same pattern as the
                    // delete handler, but with the explicit error button text.
                    val result = repository.acknowledgeNotification(action.userId, action.notificationId)
                    result.statusCode?.also {
                        store.dispatch(
                            ErrorDialogState(
                                titleResId = minoTiaError.titleResId,
                                bodyResId = minoTiaError.messageResId,
                                buttonResId = R.string.error_message_button_text
                            )
                        )
                        store.dispatch(NotificationsResultAction(notifications = notifications))
                    }
                    if(result.error != null){
                        store.dispatch(
                            ErrorDialogState(
                                titleResId = minoTiaError.titleResId,
                                bodyResId = minoTiaError.messageResId,
                                buttonResId = R.string.error_message_button_text
                            )
                        )
                        store.dispatch(NotificationsResultAction(notifications = notifications))
                    }
                }
            }
            is ClickNotificationAction -> {
                val minoTiaError = MinoTiaError(errorCode = 400, errorMessage = "")
                scope.launch {
                    val notifications = action.notifications
                    // A click calls the same acknowledge endpoint as
                    // MarkNotificationAcknowledgedAction and handles failures the same way.
                    // Nothing else about the click is done in this middleware.
                    val result = repository.acknowledgeNotification(action.userId, action.notificationId)
                    result.statusCode?.also {
                        store.dispatch(
                            ErrorDialogState(
                                titleResId = minoTiaError.titleResId,
                                bodyResId = minoTiaError.messageResId,
                                buttonResId = R.string.error_message_button_text
                            )
                        )
                        store.dispatch(NotificationsResultAction(notifications = notifications))
                    }
                    if(result.error != null){
                        store.dispatch(
                            ErrorDialogState(
                                titleResId = minoTiaError.titleResId,
                                bodyResId = minoTiaError.messageResId,
                                buttonResId = R.string.error_message_button_text
                            )
                        )
                        store.dispatch(NotificationsResultAction(notifications = notifications))
                    }
                }
            }
            is AcknowledgeAllNotificationsAction -> {
                val minoTiaError = MinoTiaError(errorCode = 400, errorMessage = "")
                scope.launch {
                    //acknowledge all unack'ed notifications
                    val notifications = action.notifications
                    // Example: for entries {a, b, c} where only b is Acknowledged, a and c are
                    // kept, so the request lists their ids. If every entry is already
                    // Acknowledged, the request is still sent, with an empty id list.
                    val unacknowledgedNotifications = notifications.filter { it.value.status != NotificationStatus.Acknowledged }
                    // The status to apply is sent as the enum constant's toString text.
                    val request = NotificationBulkRequest(
                        value = NotificationStatus.Acknowledged.toString(),
                        notifications = unacknowledgedNotifications.map { it.value.id })
                    val result = repository.bulkAcknowledgeNotifications(action.userId, request)
                    result.statusCode?.also {
                        store.dispatch(
                            ErrorDialogState(
                                titleResId = minoTiaError.titleResId,
                                bodyResId = minoTiaError.messageResId,
                                buttonResId = R.string.error_message_button_text
                            )
                        )
                        // On failure, the whole map from the action goes back to the store,
                        // including entries that were not part of the request.
                        store.dispatch(NotificationsResultAction(notifications = notifications))
                    }
                    if(result.error != null){
                        store.dispatch(
                            ErrorDialogState(
                                titleResId = minoTiaError.titleResId,
                                bodyResId = minoTiaError.messageResId,
                                buttonResId = R.string.error_message_button_text
                            )
                        )
                        store.dispatch(NotificationsResultAction(notifications = notifications))
                    }
                }
            }
            is DeleteNewNotificationsAction -> {
                val minoTiaError = MinoTiaError(errorCode = 400, errorMessage = "")
                scope.launch {
                    //delete all unack'ed notifications
                    val notifications = action.notifications
                    // Uses the same filter as acknowledge-all, so the ids belong to entries not
                    // yet Acknowledged. They are sent to the bulk delete call with value set to
                    // null.
                    val unacknowledgedNotifications = notifications.filter { it.value.status != NotificationStatus.Acknowledged }
                    val request = NotificationBulkRequest(
                        value = null,
                        notifications = unacknowledgedNotifications.map { it.value.id })
                    val result = repository.bulkDeleteNotifications(action.userId, request)
                    result.statusCode?.also {
                        store.dispatch(
                            ErrorDialogState(
                                titleResId = minoTiaError.titleResId,
                                bodyResId = minoTiaError.messageResId,
                                buttonResId = R.string.error_message_button_text
                            )
                        )
                        store.dispatch(NotificationsResultAction(notifications = notifications))
                    }
                    if(result.error != null){
                        store.dispatch(
                            ErrorDialogState(
                                titleResId = minoTiaError.titleResId,
                                bodyResId = minoTiaError.messageResId,
                                buttonResId = R.string.error_message_button_text
                            )
                        )
                        store.dispatch(NotificationsResultAction(notifications = notifications))
                    }
                }
            }
            is DeleteReadNotificationsAction -> {
                val minoTiaError = MinoTiaError(errorCode = 400, errorMessage = "")
                scope.launch {
                    //delete read notifications
                    val notifications = action.notifications
                    // The filter is the reverse of the two above: only entries already
                    // Acknowledged are picked for deletion.
                    val readNotifications = notifications.filter { it.value.status == NotificationStatus.Acknowledged }
                    val request = NotificationBulkRequest(
                        value = "",
                        notifications = readNotifications.map { it.value.id })
                    // Same bulk delete call as DeleteNewNotificationsAction; the two requests
                    // differ only in which ids are chosen and in value.
                    val result = repository.bulkDeleteNotifications(action.userId, request)
                    result.statusCode?.also {
                        store.dispatch(
                            ErrorDialogState(
                                titleResId = minoTiaError.titleResId,
                                bodyResId = minoTiaError.messageResId,
                                buttonResId = R.string.error_message_button_text
                            )
                        )
                        store.dispatch(NotificationsResultAction(notifications = notifications))
                    }
                    // As in every handler, a status code and an error each trigger their own
                    // dialog and map dispatch.
                    if(result.error != null){
                        store.dispatch(
                            ErrorDialogState(
                                titleResId = minoTiaError.titleResId,
                                bodyResId = minoTiaError.messageResId,
                                buttonResId = R.string.error_message_button_text
                            )
                        )
                        store.dispatch(NotificationsResultAction(notifications = notifications))
                    }
                }
            }
        }
        // The lambda's value is the incoming action, unchanged, so no handler replaces or swallows
        // it.
        action
    }
