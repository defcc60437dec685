/*
 * Handles the notification dialog's part of NotificationsState. A BannerDialogConfig makes the
 * dialog visible and merges its fields over the current ones. Any other action leaves the state
 * unchanged.
 */
package com.minotia.notifications.redux.reducers

import com.jalvolia.redux.ReduxAction
import com.minotia.notifications.redux.BannerDialogConfig
import com.minotia.state.CloseDialogAction as DialogAction
import com.minotia.state.DialogDismissSource
import com.minotia.notifications.redux.NotificationsState

val notificationsDialogReducer: (NotificationsState, ReduxAction) -> NotificationsState = { state, action ->
    when (action) {
        is BannerDialogConfig -> {
            val current = state.dialogState
            // A null title, message, positive or negative resource keeps the current value, so a
            // partial config keeps earlier text. contentRes, buttonRes and dismissSource are taken
            // as given, so null clears them. Example: current titleRes T and action titleRes null
            // keeps T.
            val merged = current.copy(
                visible = true,
                titleRes = action.titleRes ?: current.titleRes,
                messageRes = action.messageRes ?: current.messageRes,
                positiveRes = action.positiveRes ?: current.positiveRes,
                negativeRes = action.negativeRes ?: current.negativeRes,
                contentRes = action.contentRes,
                buttonRes = action.buttonRes,
                dismissSource = action.dismissSource
            )
            // Only dialogState changes; the rest of the state carries over.
            state.copy(dialogState = merged)
        }
        is DialogAction -> state.copy(dialogState = state.dialogState.copy(visible = false, titleRes = null, messageRes = null, positiveRes = null, negativeRes = null, contentRes = null, buttonRes = null, dismissSource = DialogDismissSource.None, isLoading = false))
        else -> state
    }
}
