/*
 * Turns two parts of the store's state into at most one dialog. A bottom sheet configuration
 * always wins. Only when no sheet is set does the store's dialog state show, and then only on the
 * screen that asked for it. Each sheet button runs the configuration's own action first, then
 * dispatches DismissBottomSheetAction, then calls its navigation callback, so the sheet is cleared
 * from state before the caller moves on.
 */
package com.jalvolia.minotia.pickexperience.ui.pickslip

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.R
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.DismissBottomSheetAction
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.select
import com.minotia.state.BottomSheetDialogType
import com.minotia.state.CloseDialogAction
import com.minotia.state.DialogScreen
import com.minotia.ui.dialogs.InsufficientFundsDialog
import com.minotia.ui.dialogs.MinoTiaDialog
import com.minotia.ui.dialogs.OutPlayerDialog
import java.math.BigDecimal

/**
 * The pick slip's answers as dialogs: the information sheet the proposal or the entry set in the
 * home's store (`bottomSheet`: insufficient funds with the [balance] against the proposed entry,
 * a player out, a partial entry or weekly limit, any other refusal), then a dialog of the store's
 * dialog state shown on [dialogScreen] (none when null). Closing the sheet runs its dismiss action, a button its
 * primary action; both then call [onClose], except insufficient funds (revise the entry: [onReturnToReview];
 * deposit: [onNavigateToSecureDeposit]) and a player out (back to review to change the pick).
 */
@Composable
fun PickSlipInformationDialog(
    viewModel: PickExperienceViewModel,
    balance: BigDecimal?,
    onClose: () -> Unit,
    onReturnToReview: () -> Unit,
    onNavigateToSecureDeposit: () -> Unit,
    onNavigateToWebView: (String) -> Unit,
    dialogScreen: DialogScreen?,
) {
    val store = viewModel.store
    val coroutineScope = rememberCoroutineScope()
    // Each selection is remembered against the store and the scope, so the selected flows are not
    // rebuilt on recomposition.
    val sheet by remember(store, coroutineScope) { store.stateFlow.select(coroutineScope) { it.bottomSheet } }.collectAsStateWithLifecycle()
    val dialog by remember(store, coroutineScope) { store.stateFlow.select(coroutineScope) { it.dialogState } }.collectAsStateWithLifecycle()
    // The proposed entry is converted to Double, the form InsufficientFundsDialog takes.
    val proposedEntryAmount by remember(store, coroutineScope) { store.stateFlow.select(coroutineScope) { it.pickSlip.proposedEntryAmount.toDouble() } }
        .collectAsStateWithLifecycle()
    // Copied to a local so the delegated value can be smart-cast to non-null.
    val config = sheet
    if (config != null) {
        val dismiss: () -> Unit = { store.dispatch(DismissBottomSheetAction) }
        // A resource id of 0 means none, so the generic error title is used instead.
        val title = stringResource(config.titleResId.takeIf { it != 0 } ?: R.string.generic_error_title)
        // Text sent with the configuration wins over its resource id. With neither, the generic
        // message shows.
        val message = config.messageText ?: stringResource(config.messageResId.takeIf { it != 0 } ?: R.string.generic_error_message)
        when (config.dialogType) {
            // A missing balance shows as 0.0. Neither of this dialog's callbacks calls onClose.
            BottomSheetDialogType.INSUFFICIENT_FUNDS -> InsufficientFundsDialog(
                balance = balance?.toDouble() ?: 0.0,
                entryFees = proposedEntryAmount,
                onDismiss = { dismiss(); onReturnToReview() },
                onDepositClicked = { dismiss(); onNavigateToSecureDeposit() },
            )
            // The title goes in as a nullable resource id, so an id of 0 arrives as null. The
            // primary action runs first, then the sheet clears and review reopens.
            BottomSheetDialogType.OUT_PLAYER -> OutPlayerDialog(
                actionReceiver = { store.dispatch(it) },
                dialogTitle = config.titleResId.takeIf { it != 0 },
                dialogMessageString = message,
                dialogOnDismiss = { dismiss(); onReturnToReview() },
                dialogActionText = config.primaryButtonText,
                dialogAction = { config.primaryButtonClickAction?.invoke(); dismiss(); onReturnToReview() },
                dialogLink = null,
                onNavigateFRCLinkClicked = onNavigateToWebView,
                dialogLinkText = null,
            )
            else -> MinoTiaDialog(
                title = title,
                details = message,
                onDismiss = { config.dismissAction?.invoke(); dismiss(); onClose() },
                buttonText = stringResource(config.primaryButtonText ?: R.string.error_message_button_text),
                buttonAction = { config.primaryButtonClickAction?.invoke(); dismiss(); onClose() },
                showCancelButton = config.isCancelable,
            )
        }
    } else if (dialog.isVisible && dialogScreen != null && dialog.dialogScreen == dialogScreen) {
        // Shows only when the dialog is visible and its target screen equals dialogScreen. A
        // string resource title wins over the plain title. Both buttons dispatch
        // CloseDialogAction, and the confirm button first runs onConfirm.
        MinoTiaDialog(
            title = dialog.titleRes?.let { stringResource(it) } ?: dialog.title.orEmpty(),
            details = dialog.message.orEmpty(),
            onDismiss = { store.dispatch(CloseDialogAction) },
            buttonText = stringResource(dialog.confirmButtonTextRes ?: R.string.error_message_button_text),
            buttonAction = { dialog.onConfirm?.invoke(); store.dispatch(CloseDialogAction) },
            showCancelButton = false,
        )
    }
}
