/*
 * Draws the notifications screen's confirmation dialog, its banner and each section's header
 * button. The dialog and banner hold no state: every label arrives as a string and every click
 * goes back through a callback. The section header dispatches a tracking event through the view
 * model's store and then sets the caller's showDialog flag. The caller therefore owns which
 * confirmation dialog opens and when it closes.
 */
package com.minotia.notifications.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.jalvolia.minotia.tracking.common.EventScreen
import com.minotia.notifications.R
import com.minotia.notifications.model.NotificationModel
import com.minotia.notifications.tracking.NotificationsEventAction
import com.minotia.notifications.tracking.NotificationsTrackingEvent
import com.minotia.notifications.viewmodel.NotificationsViewModel
import com.minotia.ui.theme.Dimens

/** Asks to confirm [message]: confirm runs [onConfirm], [dismissText] runs [onDismiss]. */
@Composable
fun ConfirmationDialog(
    title: String,
    message: String,
    icon: Painter?,
    onConfirm: () -> Unit,
    dismissText: String,
    onDismiss: () -> Unit,
    confirmText: String = stringResource(R.string.bottom_nav_notifications_filter__confirm),
) {
    // onDismissRequest is the same onDismiss as the dismiss button, so a tap outside the dialog or
    // a back press runs it too; onDismiss must handle being reached either way.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title, fontWeight = FontWeight.Bold) },
        text = { Text(message) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirmText) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(dismissText) } },
    )
}

/** A banner over the screen with [title], [message] and an [actionText] button. */
@Composable
fun NotificationBanner(
    title: String,
    message: String,
    onDismiss: () -> Unit,
    actionText: String,
    onAction: () -> Unit,
    isDismissible: Boolean,
) {
    Row(
        modifier = Modifier.fillMaxWidth().background(Color.DarkGray).padding(Dimens.sectionPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column all the width the buttons leave, so the buttons keep
        // their natural size at the row's end and long text wraps instead of pushing them off.
        Column(modifier = Modifier.weight(1f)) {
            Text(title, color = Color.White, fontWeight = FontWeight.Bold)
            Text(message, color = Color.White)
        }
        // The action button is always shown, so the banner always has a way out through onAction.
        TextButton(onClick = onAction) { Text(actionText, color = Color.White) }
        // Without isDismissible there is no close button, and onDismiss is never called from this
        // banner.
        if (isDismissible) {
            TextButton(onClick = onDismiss) { Text("×", color = Color.White) }
        }
    }
}

/**
 * A section's button: "Mark all read" on the new section (the one given [allNotifications]),
 * "Clear" on the read one; either opens its confirmation dialog through [showDialog].
 */
@Composable
fun NotificationsSectionHeader(
    viewModel: NotificationsViewModel,
    screen: EventScreen,
    notifications: Map<String, NotificationModel>,
    allNotifications: Map<String, NotificationModel>? = null,
    showDialog: MutableState<Boolean>,
) {
    // Only whether allNotifications is given matters here; its contents are never read. The
    // tracked count comes from notifications, so a new section showing 3 notifications sends
    // CLICK_MARK_ALL_READ with count 3.
    val isNewSection = allNotifications != null
    // The tracking event is dispatched before showDialog is set, so the click is recorded even if
    // the user then cancels the dialog.
    OutlinedButton(
        text = stringResource(
            if (isNewSection) R.string.bottom_nav_notifications_section__mark_all_read
            else R.string.bottom_nav_notifications_section__clear
        ),
        onclick = {
            viewModel.store.dispatch(
                NotificationsTrackingEvent(
                    action = if (isNewSection) NotificationsEventAction.CLICK_MARK_ALL_READ
                    else NotificationsEventAction.CLICK_CLEAR_NOTIFICATIONS,
                    count = notifications.size,
                )
            )
            showDialog.value = true
        },
    )
}
