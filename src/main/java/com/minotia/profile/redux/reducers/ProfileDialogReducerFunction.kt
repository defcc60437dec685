/*
 * Updates only the dialog part of profile state: a BannerDialogConfig opens the dialog and fills
 * it from the action, a CloseDialogAction hides it and resets its content, and any other action
 * returns the same state instance.
 */
package com.minotia.profile.redux.reducers

import com.jalvolia.redux.ReduxAction
import com.minotia.profile.state.ProfileState
import com.minotia.state.DialogType
import com.minotia.profile.state.BannerDialogConfig
import com.minotia.state.CloseDialogAction as DialogAction
import com.minotia.state.DialogDismissSource

/**
 * A stateless singleton that implements the reducer function type, so it can be stored and passed
 * like a lambda.
 */
object ProfileDialogReducerFunction : (ProfileState, ReduxAction) -> ProfileState {
    override fun invoke(state: ProfileState, action: ReduxAction): ProfileState {
        // Worked case: the dialog holds titleRes A and a banner arrives with titleRes null, so A
        // is kept; icon, dismissSource, both actions and keepOpen are copied from the action as
        // given, even when null.
        val newState = when (action) {
            is BannerDialogConfig -> state.copy(
                dialog = state.dialog.copy(
                    visible = true,
                    type = action.type,
                    titleRes = action.titleRes ?: state.dialog.titleRes,
                    messageRes = action.messageRes ?: state.dialog.messageRes,
                    positiveRes = action.positiveRes ?: state.dialog.positiveRes,
                    negativeRes = action.negativeRes ?: state.dialog.negativeRes,
                    icon = action.icon,
                    title = action.title ?: state.dialog.title,
                    message = action.message ?: state.dialog.message,
                    dismissSource = action.dismissSource,
                    positiveAction = action.positiveAction,
                    negativeAction = action.negativeAction,
                    keepOpen = action.keepOpen
                )
            )
            is DialogAction -> state.copy(
                dialog = state.dialog.copy(
                    visible = false,
                    type = DialogType.STANDARD,
                    titleRes = null,
                    messageRes = null,
                    positiveRes = null,
                    negativeRes = null,
                    title = null,
                    message = null,
                    dismissSource = DialogDismissSource.None,
                    cancelable = false,
                    negativeAction = null,
                )
            )
            else -> state
        }
        return newState
    }
}
