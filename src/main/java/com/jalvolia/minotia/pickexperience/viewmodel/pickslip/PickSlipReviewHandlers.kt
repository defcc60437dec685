/*
 * Extension functions that turn the pick slip's events into dispatches on the view model's store:
 * tracking events, the chosen entry amount, and dialogs opening and closing. The entry amount goes
 * through the double's text, so 0.1 becomes exactly 0.1 rather than the binary value's long
 * expansion. user() emits whenever the auth user or the wallet changes, once both have emitted at
 * least once.
 */
package com.jalvolia.minotia.pickexperience.viewmodel.pickslip

import com.jalvolia.minotia.pickexperience.model.pickexperience.PayoutPackage
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickSelectionState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.EntryAmountAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ShowDialog
import com.jalvolia.minotia.pickexperience.tracking.PayoutRangeEvent
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.minotia.model.frc.PayoutRangeConfig
import com.minotia.state.CloseDialogAction
import com.minotia.state.DialogScreen
import com.minotia.state.DialogType
import java.math.BigDecimal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** The signed-in user as the pick slip shows them: signed in or not, with the wallet's cash and bonus. */
fun PickExperienceViewModel.user(): Flow<UserState> =
    combine(environment.latestUser, pickExperienceSystem.userFlow()) { user, wallet ->
        wallet.copy(isLoggedIn = user.isUserAvailable == true)
    }

/** The review's entry amount was tapped: the amount shown becomes the slip's own. */
fun PickExperienceViewModel.onEntryAmountClicked(amount: Double) =
    store.dispatch(EntryAmountAction(BigDecimal(amount.toString())))

/**
 * Each of these handlers dispatches one payout range event with a fixed name through the store.
 */
fun PickExperienceViewModel.onPayoutRangeToolTipShown() = store.dispatch(PayoutRangeEvent("tooltip_shown"))

fun PickExperienceViewModel.onPayoutRangeToolTipDismissed() = store.dispatch(PayoutRangeEvent("tooltip_dismissed"))

fun PickExperienceViewModel.onPayoutRangeToolTipClosed() = store.dispatch(PayoutRangeEvent("tooltip_closed"))

fun PickExperienceViewModel.onPayoutRangeWebViewOpened() = store.dispatch(PayoutRangeEvent("web_view_opened"))

/**
 * A null config and ranges switched off both report the estimate dialog.
 */
fun PickExperienceViewModel.onPayoutRangeDialogShown(config: PayoutRangeConfig?) =
    store.dispatch(PayoutRangeEvent(if (config?.arePayoutRangesEnabled == true) "ranges_dialog_shown" else "estimate_dialog_shown"))

/**
 * The review's information dialog on what a slip can win: the remote payout range text when
 * ranges are on, else [title] with the remote text for a slip of as many picks as [selectedPlayers].
 */
fun PickExperienceViewModel.showEstimatedPrizingDialog(
    payoutRangeConfig: PayoutRangeConfig?,
    title: String,
    content: Map<Int, String>?,
    payoutPackage: List<PayoutPackage>,
    selectedPlayers: Map<Int, PickSelectionState>,
) {
    // A missing config counts as ranges off.
    val ranges = payoutRangeConfig?.arePayoutRangesEnabled == true
    // The selection count if some payout package has that size, else 0. For example, 3 picks with
    // packages of 2 to 6 gives 3. 7 picks gives 0, and the message becomes content's entry for 0,
    // or empty text.
    val pickSetSize = payoutPackage.find { it.pickSetSize == selectedPlayers.size }?.pickSetSize ?: 0
    // Only text is set: every resource and callback is null, so the dialog carries no confirm
    // action. With ranges on, a missing averagePrizingRange entry leaves both title and message
    // null.
    store.dispatch(
        ShowDialog(
            title = if (ranges) payoutRangeConfig?.dialogs?.get("averagePrizingRange")?.title else title,
            titleRes = null,
            messageRes = null,
            confirmButtonTextRes = null,
            message = if (ranges) payoutRangeConfig?.dialogs?.get("averagePrizingRange")?.message else content?.get(pickSetSize) ?: "",
            dismissButtonTextRes = null,
            onConfirm = null,
            dialogScreen = DialogScreen.PICKSLIP_REVIEW,
            iconRes = null,
            secondaryButtonTextRes = null,
            onDismiss = null,
        )
    )
}

/** Closes the review's dialog. */
fun PickExperienceViewModel.onDialogDismissed(dialogType: DialogType, onBackPressed: () -> Unit) =
    store.dispatch(CloseDialogAction)

/** Runs the confirm action the review's dialog was shown with, then closes it. */
fun PickExperienceViewModel.onDialogConfirmed(
    dialogType: DialogType,
    proposedEntryAmount: Double,
    picks: List<PickSelectionState>,
    pickGroupId: Int,
    user: UserState,
    onBackPressed: () -> Unit,
) {
    // The action is read before CloseDialogAction is dispatched, so it comes from the dialog still
    // in the state. A dialog without one only closes.
    store.state.dialogState.onConfirm?.invoke()
    store.dispatch(CloseDialogAction)
}
