/*
 * Reducer for the My Picks dialogs: a banner config action opens and fills the main dialog, an
 * info-dialog action is stored as it is, and any DialogAction closes both.
 */
package com.jalvolia.minotia.mypicks.redux.reducers

import com.jalvolia.redux.ReduxAction

import com.jalvolia.minotia.mypicks.redux.actions.BannerDialogConfig
import com.jalvolia.minotia.mypicks.redux.actions.DialogAction
import com.jalvolia.minotia.mypicks.redux.actions.ShowInfoDialog

import com.jalvolia.minotia.mypicks.redux.MyPicksState

import com.jalvolia.minotia.mypicks.redux.DialogState

val dialogReducer: (MyPicksState, ReduxAction) -> MyPicksState = { state: MyPicksState, action: ReduxAction ->
    when (action) {
        is BannerDialogConfig -> {
            // Merged into the current dialog: primaryCta, secondaryCta, both continuations and
            // dialogScreen keep their old values when the action's value is null. Every other
            // listed field, such as message or imageUrl, is replaced even by null. For example, an
            // action with only a new title and message keeps the previous buttons but clears the
            // old image.
            val curDialog = state.dialog;
            state.copy(dialog = curDialog.copy(showDialog = true,
                    title = action.title,
                    primaryCta = action.primaryCta ?: curDialog.primaryCta,
                    secondaryCta = action.secondaryCta ?: curDialog.secondaryCta,
                    secondaryCtaContinuation = action.secondaryCtaContinuation ?: curDialog.secondaryCtaContinuation,
                    primaryCtaContinuation = action.primaryCtaContinuation ?: curDialog.primaryCtaContinuation,
                    message = action.message,
                    linkTextBold = action.linkTextBold,
                    urlLocation = action.urlLocation,
                    urlWebAddress = action.urlWebAddress,
                    linkText = action.linkText,
                    canBeClosed = action.canBeClosed,
                    addFundCta = action.addFundCta,
                    dialogScreen = action.dialogScreen ?: curDialog.dialogScreen,
                    imageResource = action.imageResource,
                    imageUrl = action.imageUrl,
                    imageContentDescription = action.imageContentDescription,
                    purchaseConfig = action.purchaseConfig,
                    purchaseTitleText = action.purchaseTitleText,
                    contentDescription = action.contentDescription,
                    secondaryMessage = action.secondaryMessage))
        }
        is DialogAction -> {
            // Uses fresh defaults rather than a copy, so no content from an earlier banner carries
            // into the next one, and any pending info dialog is dropped too.
            state.copy(dialog = DialogState(), infoDialog = null)
        }
        // A lineup cell's info dialog waits in the state until it is closed (DialogAction).
        is ShowInfoDialog -> state.copy(infoDialog = action)
        else -> state
    }
}
