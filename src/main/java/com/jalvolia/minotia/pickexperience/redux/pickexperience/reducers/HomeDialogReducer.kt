package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.BannerDialogConfig
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ShowDialog
import com.jalvolia.redux.ReduxAction
import com.minotia.state.DialogScreen
import com.minotia.state.DialogState
import com.minotia.state.DialogType

/**
 * The lobby's dialogs in the store's dialog state, which the lobby's dialog host shows: the
 * countdown-ended banner dialog ([BannerDialogConfig]), and the message and close callback of a
 * [ShowDialog] (the pick slip's reducer, run before this one, sets the rest of it).
 */
val homeDialogReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->
    when (action) {
        is BannerDialogConfig -> state.copy(
            dialogState = DialogState(
                isVisible = true,
                type = DialogType.BANNER,
                dialogScreen = DialogScreen.PICK_EXPERIENCE,
                titleRes = action.title,
                messageRes = action.description,
                confirmButtonTextRes = action.primaryButtonText,
                onConfirm = action.primaryActionCallback,
                onDismiss = action.closeActionCallback,
            ),
        )
        is ShowDialog -> state.copy(dialogState = state.dialogState.copy(messageRes = action.messageRes, onDismiss = action.onDismiss))
        else -> state
    }
}
