/*
 * Renders the play-for-more sheet's body and wires its inputs to the My Picks view model. Preset
 * increment buttons and a free-text field both call helpers built from the view model. The parent
 * passes the resulting added amount back in, and that amount drives the new total and the
 * confirmation button. The continue handler is built once per view model and reads the latest
 * added amount and lineup through updated-state holders, so it stays stable across recompositions.
 * A dialog overlays the body when the parent's dialog state targets the review screen.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.jalvolia.minotia.R
import com.jalvolia.minotia.mypicks.redux.DialogRedirect
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.UserState
import com.jalvolia.minotia.ui.bottomsheets.formatAmount
import com.jalvolia.minotia.ui.bottomsheets.formatBigDecimalAmount
import com.minotia.model.EntrySuggestion
import com.minotia.model.LineupPlayerDetails
import com.minotia.model.PayoutPackage
import com.minotia.model.PlayForType
import com.minotia.model.frc.PayoutRangeConfig
import com.minotia.state.DialogScreen
import com.minotia.state.DialogType
import com.minotia.ui.dialogs.MinoTiaDialog
import com.minotia.ui.pickslip.PlayForMoreSection
import com.minotia.ui.pickslip.StickyBottomConfirmationComposable
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * The play-for-more sheet's body under the lineup's players: the lineup's entry and its pick
 * group's remaining play, the amount to add (the suggestion's increments, or any amount typed),
 * the new total, the continue button and the sheet's dialog (shown on the review screen only).
 * Continue checks the entry permissions (employees skip them) and then sends [myPicksReviewAction].
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun PlayForMoreContent(
    viewModel: MyPicksViewModel,
    onNavigateToWebView: (url: String) -> Unit,
    decimalFormat: DecimalFormat,
    progress: State<Float>,
    start: State<Float>,
    payoutRangeConfig: PayoutRangeConfig?,
    entrySuggestion: EntrySuggestion,
    payoutPackage: List<PayoutPackage>,
    lineup: List<LineupPlayerDetails>,
    entryAmount: Double,
    addedEntryAmount: Double,
    fillPercentage: Float?,
    softCap: Int?,
    remainingFees: Double?,
    pickSize: Int,
    estimatedPrizingDialogTitle: String,
    estimatedDialogContent: Map<Int, String>?,
    user: UserState,
    isLoading: Boolean,
    isEmployeePlayEnabled: State<Boolean>,
    myPicksReviewAction: () -> Unit,
    showDialog: Boolean,
    dialogScreen: DialogScreen?,
    dialogTitle: Int?,
    dialogTitleString: String?,
    dialogMessage: Int?,
    proposedEntryAmount: Double,
    dialogMessageString: String?,
    optionText: Int?,
    clickableText: Int?,
    onCloseSheet: () -> Unit,
    dialogType: DialogType?,
    draftGroupId: Int,
    dialogRedirect: DialogRedirect?,
) {
    // The remembered continue handler reads these holders rather than captured values. Without
    // them it would keep using the added amount and lineup from the first composition.
    val addedAmountState = rememberUpdatedState(addedEntryAmount)
    val lineupState = rememberUpdatedState(lineup)
    // Keyed on the view model only, so a new view model rebuilds the handler. Amount and lineup
    // changes reach it through the holders, but the employee flag holder and the review action
    // stay as they were when it was built.
    val onContinue = remember(viewModel) {
        PlayForMoreContinue(isEmployeePlayEnabled, myPicksReviewAction, viewModel, addedAmountState, lineupState)
    }
    // The typed text is kept across recompositions, and a tap on a preset increment leaves it as
    // it is.
    var typedAmount by remember { mutableStateOf("") }

    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(Dimens.spacingLarge)) {
        Text(stringResource(R.string.play_for_more_current_entry, "$" + decimalFormat.format(entryAmount)), color = Colors.textPrimary)
        // The pick group's remaining play for a lineup of this size, when the back end gave it.
        if (fillPercentage != null) {
            // The percentage is truncated with toInt, so 87.9 shows as 87, and missing remaining
            // fees show as a formatted zero.
            Text(
                stringResource(R.string.play_for_more_remaining_play, fillPercentage.toInt(), "$" + formatAmount(remainingFees ?: 0.0)),
                color = Colors.secondaryText,
            )
        }
        // With no increments the preset row is left out entirely.
        if (entrySuggestion.increments.isNotEmpty()) {
            Row(horizontalArrangement = Arrangement.spacedBy(Dimens.spacingMedium)) {
                // Each tap builds the preset tracking helper afresh and passes it the current
                // added amount and the tapped increment.
                entrySuggestion.increments.forEach { amount ->
                    OutlinedButton(onClick = { PlayForMorePresetAmountTracking(viewModel)(addedEntryAmount, amount) }) {
                        // The label uses the caller's decimal format after "+$", so an increment
                        // of 10.0 reads "+$" followed by decimalFormat.format(10.0).
                        Text("+$" + decimalFormat.format(amount))
                    }
                }
            }
        }
        // Every edit is kept as typed, but only text that parses as a Double is passed on: first
        // it sets the amount, then it goes to tracking. Empty text or "abc" parse to null and
        // change nothing.
        OutlinedTextField(
            value = typedAmount,
            onValueChange = { text ->
                typedAmount = text
                text.toDoubleOrNull()?.let { amount ->
                    PlayForMoreSetAmount(viewModel)(amount)
                    // Custom-amount tracking gets the existing entry amount, whereas the preset
                    // path passes the added amount.
                    PlayForMoreCustomAmountTracking(viewModel)(entryAmount, amount)
                }
            },
            label = { Text(stringResource(R.string.play_for_more_amount_label)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // The total comes from the added amount the parent passes back, not from the typed text,
        // so an entry of 20.0 plus an added 5.0 shows 25.0.
        PlayForMoreSection(totalEntryAmount = entryAmount + addedEntryAmount)
        // The bonus is read once so that the null check, the positive check and the formatted text
        // all use the same value. Only a bonus above zero is shown.
        val bonus = user.bonusBalance
        // The button is valid only when not loading, with an added amount above 0.0 and a
        // non-empty lineup. The call to action formats the added amount with two decimals, so 5.0
        // reads "5.00". A missing balance shows formatAmount(0.0).
        StickyBottomConfirmationComposable(
            choice = PlayForType.PLAY_FOR_MORE,
            amount = entryAmount + addedEntryAmount,
            stickyButtonText = "$" + (user.balance?.let { formatBigDecimalAmount(it) } ?: formatAmount(0.0)),
            onStickyButtonClicked = onContinue,
            stickyButtonCallToAction = stringResource(R.string.play_for_more_continue_button, DecimalFormat("0.00").format(addedEntryAmount)),
            loading = isLoading,
            multiplier = if (bonus != null && bonus > BigDecimal.ZERO) "$" + formatBigDecimalAmount(bonus) else null,
            nextGameStartTime = progress.value,
            clockStatus = start.value,
            buttonSharedColor = Colors.buttonPrimary,
            validForSubmission = !isLoading && addedEntryAmount > 0.0 && lineup.isNotEmpty(),
            playFor = false,
            enableLoginButton = true,
        )
    }

    // The sheet's dialog (a refused proposal, a denied permission) shows on the review screen only.
    if (showDialog && dialogScreen == DialogScreen.PICKSLIP_REVIEW) {
        // A title resource takes precedence over the string title, and with neither the title is
        // empty.
        val title = dialogTitle?.let { stringResource(it) } ?: dialogTitleString.orEmpty()
        // A message resource is formatted with the proposed entry amount. Otherwise the string
        // message is used, and if that is missing too, the generic error message.
        val message = dialogMessage?.let { stringResource(it, formatAmount(proposedEntryAmount)) }
            ?: dialogMessageString ?: stringResource(R.string.generic_error_message)
        // Dismissing the dialog and its single button both call onCloseSheet, and no cancel button
        // is shown.
        MinoTiaDialog(
            title = title,
            details = message,
            onDismiss = onCloseSheet,
            buttonText = optionText?.let { stringResource(it) },
            buttonAction = onCloseSheet,
            showCancelButton = false,
        )
    }
}
