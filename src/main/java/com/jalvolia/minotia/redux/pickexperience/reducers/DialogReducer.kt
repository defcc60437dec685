/*
 * Drives the single dialog record kept in PickExperienceState from four action types, each copying
 * state.dialog and overriding a subset of its fields. ErrorDialogState makes the dialog visible
 * and fills its content, and Shown adjusts the buttons and layout of the dialog already held.
 * Hidden only marks it cancelable, and DialogDismissed hides it and clears its content back to a
 * standard dialog with the default redirect. Any other action returns the state unchanged.
 */
package com.jalvolia.minotia.redux.pickexperience.reducers

import com.minotia.state.DialogType
import com.jalvolia.redux.ReduxAction
import com.jalvolia.minotia.redux.pickexperience.actions.DialogDismissed
import com.jalvolia.minotia.redux.pickexperience.actions.ErrorDialogState
import com.jalvolia.minotia.redux.pickexperience.actions.Hidden
import com.jalvolia.minotia.redux.pickexperience.actions.Shown
import com.jalvolia.minotia.redux.pickexperience.DialogRedirect
import com.jalvolia.minotia.redux.pickexperience.PickExperienceState

/**
 * In ErrorDialogState the title, message and button resources use the elvis fallback, so a null in
 * the action keeps the current value, while iconRes, redirect, style, onDismiss and the flags are
 * always overwritten, nulls included. Example: an action with only messageRes set keeps the old
 * title but loses the old icon. DialogDismissed sets isDismissed to true and also clears buttons,
 * which Shown is the only branch here to fill.
 */
val dialogReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->
    when (action) {
        is Shown -> state.copy(
            dialog = state.dialog.copy(
                isDismissible = true,
                hasCloseButton = action.hasCloseButton,
                isExpanded = action.isExpanded,
                onDismiss = action.onDismiss,
                buttons = action.buttons
            ),
        )

        is Hidden -> state.copy(
            dialog = state.dialog.copy(isCancelable = true)
        )

        is ErrorDialogState -> state.copy(
            dialog = state.dialog.copy(
                isVisible = true,
                type = action.type,
                titleRes = action.titleRes ?: state.dialog.titleRes,
                messageRes = action.messageRes ?: state.dialog.messageRes,
                positiveButtonRes = action.positiveButtonRes ?: state.dialog.positiveButtonRes,
                negativeButtonRes = action.negativeButtonRes ?: state.dialog.negativeButtonRes,
                iconRes = action.iconRes,
                title = action.title ?: state.dialog.title,
                message = action.message ?: state.dialog.message,
                redirect = action.redirect,
                hasCloseButton = action.hasCloseButton,
                hasPrimaryButton = action.hasPrimaryButton,
                hasSecondaryButton = action.hasSecondaryButton,
                isDismissed = action.isDismissed,
                isLoaded = action.isLoaded,
                isExpanded = action.isExpanded,
                onDismiss = action.onDismiss,
                style = action.style
            )
        )

        is DialogDismissed -> state.copy(
            dialog = state.dialog.copy(
                isVisible = false,
                type = DialogType.STANDARD,
                titleRes = null,
                messageRes = null,
                positiveButtonRes = null,
                negativeButtonRes = null,
                title = null,
                message = null,
                redirect = DialogRedirect.Default,
                isCancelable = false,
                isDismissible = false,
                hasPrimaryButton = null,
                isDismissed = true,
                isLoaded = false,
                isExpanded = null,
                onDismiss = null,
                buttons = null,
                style = null
            )
        )

        else -> state
    }
}
