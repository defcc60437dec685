/*
 * Builds a dialog with a title, a message, one action button and optional clickable link text,
 * using fixed resource ids or an empty message when inputs are null. Dismiss, action and link
 * clicks each run the caller's handler first and then send the close-dialog action to
 * actionReceiver, so every path closes the dialog.
 */
package com.minotia.ui.dialogs

import com.minotia.state.CloseDialogAction as DialogAction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.jalvolia.redux.ReduxAction

@Composable
fun OutPlayerDialog(
    actionReceiver: (ReduxAction) -> Unit,
    dialogTitle: Int?,
    dialogMessageString: String?,
    dialogOnDismiss: (() -> Unit)?,
    dialogActionText: Int?,
    dialogAction: (() -> Unit)?,
    dialogLink: String?,
    onNavigateFRCLinkClicked: (String) -> Unit,
    dialogLinkText: String?,
) {
    val title = stringResource(dialogTitle ?: 2131886769)
    val message = dialogMessageString ?: ""
    val actionText = stringResource(dialogActionText ?: 2131886767)
    // Keyed on the handler and the receiver, so the lambda is rebuilt only when either changes;
    // onAction and onLinkClick follow the same rule.
    val onDismiss = remember(dialogOnDismiss, actionReceiver) {
        {
            dialogOnDismiss?.invoke()
            actionReceiver(DialogAction)
        }
    }
    val onAction = remember(dialogAction, actionReceiver) {
        {
            dialogAction?.invoke()
            actionReceiver(DialogAction)
        }
    }
    val onLinkClick = remember(dialogLink, onNavigateFRCLinkClicked, actionReceiver) {
        {
            // A null link skips navigation, but the dialog still closes.
            if (dialogLink != null) {
                onNavigateFRCLinkClicked(dialogLink)
            }
            actionReceiver(DialogAction)
        }
    }
    MinoTiaDialogWithClickableText(
        title,
        message,
        onDismiss,
        actionText,
        onAction,
        clickableText = dialogLinkText,
        onClickableTextClicked = onLinkClick,
    )
}
