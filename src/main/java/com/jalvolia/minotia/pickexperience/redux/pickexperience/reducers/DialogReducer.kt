/*
 * Moves the dialog part of PickExperienceState through three actions. BannerDialogConfig shows a
 * dialog. DialogAction hides the dialog and empties it. DialogResetAction marks the dialog reset
 * without hiding it. When a dialog is shown, the icons, title and message fall back to the old
 * values if the action leaves them null, while the type, the buttons, the visibilities and
 * dismissFrom always take the action's values, even when those are null.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import appstate.PickExperienceState
import com.jalvolia.redux.ReduxAction
import com.minotia.state.DialogType
import dialogstate.DialogListItems
import uiactions.BannerDialogConfig
import uiactions.DialogAction
import uiactions.DialogResetAction

val dialogReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->
    when (action) {
        is BannerDialogConfig -> {
            // The merge reads from the dialog as it was before this action. For example, an old
            // title "A" with action.title null keeps "A", but primaryButtonText null clears the
            // old text. Fields not set here, such as isReset, isProcessing and dialogResult, carry
            // over, so a dialog shown again after DialogResetAction still has isReset true.
            val oldState = state.dialog
            state.copy(
                dialog =
                    oldState.copy(
                        isShown = true,
                        iconResId = action.iconResId ?: oldState.iconResId,
                        iconBackgroundResId = action.iconBackgroundResId ?: oldState.iconBackgroundResId,
                        iconTintResId = action.iconTintResId ?: oldState.iconTintResId,
                        iconStrokeResId = action.iconStrokeResId ?: oldState.iconStrokeResId,
                        title = action.title ?: oldState.title,
                        message = action.message ?: oldState.message,
                        type = action.type,
                        loadingDialog = action.loadingDialog,
                        listItems = action.listItems,
                        primaryButtonText = action.primaryButtonText,
                        primaryButtonAction = action.primaryButtonAction,
                        secondaryButtonText = action.secondaryButtonText,
                        secondaryButtonAction = action.secondaryButtonAction,
                        dismissAction = action.dismissAction,
                        primaryButtonVisibility = action.primaryButtonVisibility,
                        secondaryButtonVisibility = action.secondaryButtonVisibility,
                        dismissFrom = action.dismissFrom,
                    ),
            )
        }

        is DialogAction -> {
            // Hides the dialog and clears its content back to a standard, empty dialog
            state.copy(
                dialog =
                    state.dialog.copy(
                        isShown = false,
                        type = DialogType.STANDARD,
                        iconResId = null,
                        iconBackgroundResId = null,
                        iconTintResId = null,
                        iconStrokeResId = null,
                        title = null,
                        message = null,
                        listItems = DialogListItems.Empty,
                        isProcessing = false,
                        isReset = false,
                        primaryButtonAction = null,
                        secondaryButtonAction = true,
                        dismissAction = false,
                        primaryButtonVisibility = null,
                        secondaryButtonVisibility = null,
                        dialogResult = null,
                        dismissFrom = null,
                    ),
            )
        }

        is DialogResetAction -> {
            // Leaves isShown, the icons, the title and the message untouched, so a visible dialog
            // stays on screen. Only the primary text, both visibilities and the result are
            // cleared, and isReset is set.
            state.copy(
                dialog =
                    state.dialog.copy(
                        isReset = true,
                        primaryButtonText = null,
                        primaryButtonVisibility = null,
                        secondaryButtonVisibility = null,
                        dialogResult = null,
                    ),
            )
        }

        else -> {
            // Any action that is not a dialog action returns the same state instance.
            state
        }
    }
}
