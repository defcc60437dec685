/*
 * Reduces header dialog state for three actions: a banner show, a close, and a plain dialog show.
 * Any other action returns the state unchanged. Each branch copies the current dialog, so every
 * field it does not set carries over from the previous dialog.
 */
package com.minotia.header.reducer

import com.jalvolia.redux.ReduxAction
import com.minotia.header.state.MinoTiaHeaderState
import com.minotia.state.DialogType
import com.minotia.state.CloseDialogAction
import com.minotia.state.ShowBannerDialogAction
import com.minotia.state.ShowDialog
import com.minotia.state.DialogDismissSource

val minoTiaHeaderDialogReducer: (MinoTiaHeaderState, ReduxAction) -> MinoTiaHeaderState = { state, action ->
    when (action) {
        is ShowBannerDialogAction -> {
            // Optional visual fields and text fall back to the current dialog's values when the
            // action leaves them null. Type, title, dismiss source and all three actions are
            // always replaced, even with null.
            state.copy(
                dialog = state.dialog.copy(
                    isVisible = true,
                    type = action.type,
                    iconRes = action.iconRes ?: state.dialog.iconRes,
                    iconTint = action.iconTint ?: state.dialog.iconTint,
                    iconSize = action.iconSize ?: state.dialog.iconSize,
                    iconPadding = action.iconPadding ?: state.dialog.iconPadding,
                    title = action.title,
                    message = action.message ?: state.dialog.message,
                    buttonText = action.buttonText ?: state.dialog.buttonText,
                    dismissSource = action.dismissSource,
                    primaryAction = action.primaryAction,
                    secondaryAction = action.secondaryAction,
                    tertiaryAction = action.tertiaryAction
                )
            )
        }

        is CloseDialogAction -> {
            // Hides the dialog and resets its look and dismiss source. Title, titleRes, primary
            // and tertiary actions and dialogScreen are not listed, so they keep their last values
            // for the next show.
            state.copy(
                dialog = state.dialog.copy(
                    isVisible = false,
                    type = DialogType.STANDARD,
                    iconRes = null,
                    iconTint = null,
                    iconSize = null,
                    iconPadding = null,
                    message = null,
                    buttonText = null,
                    dismissSource = DialogDismissSource.None,
                    cancelable = false,
                    secondaryAction = null
                )
            )
        }

        is ShowDialog -> state.copy(
            dialog = state.dialog.copy(
                isVisible = true,
                titleRes = action.titleRes,
                confirmButtonTextRes = action.confirmButtonTextRes,
                message = action.message,
                dialogScreen = action.dialogScreen
            )
        )

        else -> {
            state
        }
    }
}
