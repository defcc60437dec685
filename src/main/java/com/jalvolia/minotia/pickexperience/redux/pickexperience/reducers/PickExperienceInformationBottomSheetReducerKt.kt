/*
 * Applies bottom-sheet actions to PickExperienceState: a show action fills the sheet configuration
 * from the action's fields, and a dismiss action resets it to a default BottomSheetDialogConfig.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import bottomsheet.BottomSheetDialogConfig
import bottomsheetactions.DismissBottomSheetAction
import bottomsheetactions.ShowBottomSheetAction
import com.jalvolia.redux.ReduxAction
import pickstate.PickExperienceState

/**
 * Any other action returns the incoming state unchanged.
 */
val bottomSheetReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->
    var newState = state
    when (action) {
        is ShowBottomSheetAction -> {
            val showAction = action
            // Copies over the existing bottomSheetState, so any config field not listed here keeps
            // its previous value; the callbacks such as onPrimary and onDismiss are stored in
            // state as the action supplies them.
            newState = newState.copy(
                bottomSheetState = newState.bottomSheetState.copy(
                    title = showAction.title,
                    message = showAction.message,
                    primaryText = showAction.primaryText,
                    secondaryText = showAction.secondaryText,
                    tertiaryText = showAction.tertiaryText,
                    icon = showAction.icon,
                    iconColor = showAction.iconColor,
                    backgroundColor = showAction.backgroundColor,
                    showClose = showAction.showClose,
                    isCancelable = showAction.isCancelable,
                    onDismiss = showAction.onDismiss,
                    onPrimary = showAction.onPrimary,
                    onSecondary = showAction.onSecondary,
                    onTertiary = showAction.onTertiary,
                    dismissOnClick = showAction.dismissOnClick,
                    extra = showAction.extra
                )
            )
        }
        is DismissBottomSheetAction -> {
            // Dismissing swaps in a freshly constructed default config rather than clearing fields
            // one by one, so no value from the last shown sheet carries over unless it equals the
            // default.
            newState = newState.copy(
                bottomSheetState = BottomSheetDialogConfig()
            )
        }

    }
    newState
}
