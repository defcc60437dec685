package com.jalvolia.minotia.pickexperience.ui.pickslip

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.jalvolia.minotia.navigation.DKNavHostController
import com.jalvolia.minotia.navigation.HOME_ROUTE
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalvolia.accountplatform.createLoginIntent
import com.jalvolia.libraries.androidutils.CurrencyUtil
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.DismissBottomSheetAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.EntryAmountAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipEntryAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipQueryAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipSubmitStatusSetAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.RemoveSelectionsAction
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.SubmitStatus
import com.minotia.model.ContestEntry
import com.minotia.ui.buttons.PickSlipButton
import com.minotia.ui.dialogs.MinoTiaDialog
import com.minotia.ui.dialogs.InsufficientFundsDialog
import com.minotia.ui.dialogs.OutPlayerDialog
import com.minotia.state.BottomSheetDialogType
import com.minotia.webview.state.FinancialWebviewType
import com.minotia.ui.theme.Colors
import java.math.BigDecimal

/** The route of the pick slip sheet over the home (`home?sheetRoute=pickslip`). */
const val PICK_SLIP_SHEET_ROUTE = "pickslip"

/** The nav controller the app's bottom sheets close and navigate through (closing pops the entry their route pushed). */
val LocalSheetNavController = compositionLocalOf<NavController?> { null }

/**
 * The pick slip sheet on the home's store: the picks chosen on the home (each removable), the entry
 * amount and what it can win, then the proposal's contest breakdown and the entry. Continuing asks
 * for the proposal ([PickSlipQueryAction]); a signed-out user signs in first through the account
 * platform. The store's information sheets (partial entry, limits, out player, insufficient funds)
 * show as dialogs; a placed entry closes the sheet for the home's success layover.
 */
@Composable
fun PickSlipSheet(viewModel: PickExperienceViewModel, onClose: () -> Unit) {
    val store = viewModel.store
    val state by store.stateFlow.collectAsStateWithLifecycle()
    val user by viewModel.environment.latestUser.collectAsStateWithLifecycle(null)
    val balance by remember { viewModel.pickExperienceSystem.userFlow() }.collectAsStateWithLifecycle(null)
    val navController = LocalSheetNavController.current
    val context = LocalContext.current
    val pickSlip = state.pickSlip
    val picks = state.lineupState2.selections.values.toList()
    val suggestion = state.entrySuggestionState
    val entryAmount = pickSlip.entryAmount.takeIf { it.signum() > 0 } ?: BigDecimal(suggestion.entryAmount.toString())
    val multiplier = suggestion.payoutPackages.firstOrNull { it.pickSetSize == picks.size }?.maxGuaranteedMultiplier ?: 0.0
    val selectionIds = picks.map { it.selection.pickableMarketSelectionId }

    val login = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) viewModel.refreshUserState(isKeyReset = false)
    }

    // A placed entry closes the sheet; an error that ends the slip closes it once its dialog is closed.
    LaunchedEffect(pickSlip.submitStatus, state.bottomSheet) {
        if (pickSlip.submitStatus == SubmitStatus.SUCCESS) onClose()
        if (pickSlip.submitStatus == SubmitStatus.CLOSE_SHEET && state.bottomSheet == null) {
            store.dispatch(PickSlipSubmitStatusSetAction(SubmitStatus.NOT_SUBMITTED))
            onClose()
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth().background(Colors.background).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        picks.forEach { pick ->
            val correlated = pick.selection.pickableMarketSelectionId in pickSlip.correlatedSelectionIds
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Column {
                    Text(pick.pickable.firstPickableEntity.displayName, color = if (correlated) Colors.error else Colors.textPrimary, fontWeight = FontWeight.SemiBold)
                    Text(
                        "${pick.marketCategory.statLinePropositionDisplayNameById[pick.selection.statLinePropositionId] ?: ""} " +
                            "${pick.market.formattedTargetValue ?: pick.market.targetValue} ${pick.marketCategory.marketName}",
                        color = Colors.textSecondary,
                    )
                }
                Text(
                    "✕",
                    color = Colors.textSecondary,
                    modifier = Modifier.clickable { store.dispatch(RemoveSelectionsAction(listOf(pick.selection.pickableMarketSelectionId))) },
                )
            }
        }
        pickSlip.lineupCorrelation?.message?.takeIf { pickSlip.submitStatus == SubmitStatus.LINEUP_CORRELATION }?.let {
            Text(it, color = Colors.error)
        }

        if (pickSlip.submitStatus == SubmitStatus.CONTEST_BREAKDOWN) {
            // The contest breakdown of the proposal: the contests the amount is spread over.
            pickSlip.contests.forEach { (key, contest) ->
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(key, color = Colors.textPrimary)
                    Text(CurrencyUtil.format(contest.entryFee), color = Colors.textSecondary)
                }
            }
            PickSlipButton(
                modifier = Modifier.fillMaxWidth().height(48.dp),
                text = "Submit ${CurrencyUtil.format(pickSlip.proposedEntryAmount.toDouble())}",
                isEnabled = !pickSlip.isSubmitting,
                backgroundColor = Colors.primary,
                isLoading = pickSlip.isSubmitting,
                onClick = {
                    store.dispatch(
                        PickSlipEntryAction(
                            state.pickGroupId,
                            pickSlip.contestGroupId,
                            pickSlip.proposedEntryAmount,
                            pickSlip.contests.keys.map { ContestEntry(id = it) },
                            selectionIds.toSet(),
                        ),
                    )
                },
            )
        } else {
            // The entry amounts the pick group suggests; the chosen one is entered.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                suggestion.suggestion.increments.forEach { amount ->
                    Text(
                        CurrencyUtil.format(amount),
                        color = if (BigDecimal(amount.toString()).compareTo(entryAmount) == 0) Colors.primary else Colors.textSecondary,
                        modifier = Modifier.clickable { store.dispatch(EntryAmountAction(BigDecimal(amount.toString()))) },
                    )
                }
            }
            if (multiplier > 0.0) {
                Text("To win ${CurrencyUtil.format(entryAmount.toDouble() * multiplier)}", color = Colors.textSecondary)
            }
            PickSlipButton(
                modifier = Modifier.fillMaxWidth().height(48.dp),
                text = if (user?.isUserAvailable == true) "Continue ${CurrencyUtil.format(entryAmount.toDouble())}" else "Log in to continue",
                // Signing in is always open; continuing needs picks and an amount.
                isEnabled = user?.isUserAvailable != true || (picks.isNotEmpty() && entryAmount.signum() > 0 && !pickSlip.isSubmitting),
                backgroundColor = Colors.primary,
                isLoading = pickSlip.isSubmitting,
                onClick = {
                    if (user?.isUserAvailable == true) {
                        store.dispatch(PickSlipQueryAction(state.pickGroupId, entryAmount, pickableIds = selectionIds))
                    } else {
                        login.launch(createLoginIntent(context))
                    }
                },
            )
        }
    }

    // The information sheet the store raised: its button runs its action, and either way it closes.
    // Insufficient funds offers a deposit; an out player offers to take the out picks away.
    state.bottomSheet?.let { sheet ->
        val message = sheet.messageText ?: sheet.messageResId.takeIf { it != 0 }?.let { stringResource(it) } ?: ""
        val dismiss = remember(sheet) { { sheet.dismissAction?.invoke(); store.dispatch(DismissBottomSheetAction) } }
        when (sheet.dialogType) {
            BottomSheetDialogType.INSUFFICIENT_FUNDS -> InsufficientFundsDialog(
                balance = balance?.balance?.toDouble() ?: 0.0,
                entryFees = pickSlip.proposedEntryAmount.toDouble(),
                onDismiss = dismiss,
                onDepositClicked = { dismiss(); onClose(); navController?.navigate(FinancialWebviewType.SECURE_DEPOSIT.route) },
            )
            BottomSheetDialogType.OUT_PLAYER -> OutPlayerDialog(
                actionReceiver = { store.dispatch(DismissBottomSheetAction) },
                dialogTitle = sheet.titleResId.takeIf { it != 0 },
                dialogMessageString = message,
                dialogOnDismiss = sheet.dismissAction,
                dialogActionText = sheet.primaryButtonText,
                dialogAction = sheet.primaryButtonClickAction,
                dialogLink = null,
                onNavigateFRCLinkClicked = {},
                dialogLinkText = null,
            )
            else -> MinoTiaDialog(
                title = sheet.titleResId.takeIf { it != 0 }?.let { stringResource(it) } ?: "",
                details = message,
                onDismiss = dismiss,
                buttonText = sheet.primaryButtonText?.let { stringResource(it) } ?: "OK",
                buttonAction = sheet.primaryButtonClickAction?.let { action -> { action(); store.dispatch(DismissBottomSheetAction) } },
            )
        }
    }
}

/**
 * The app's bottom-sheet routes: the pick slip over the home, on the nav host's pick experience
 * (the activity's view model); any other route shows nothing.
 */
@Composable
fun MinoTiaSheet(route: String) {
    val navController = LocalSheetNavController.current
    if (route == PICK_SLIP_SHEET_ROUTE) PickSlipSheet(hiltViewModel()) { navController?.popBackStack() }
}

/** Opens the pick slip sheet over the home (what the home's pick tracker does). */
fun NavController.navigateToPickSlipSheet() =
    (this as DKNavHostController).navigateToUri("$HOME_ROUTE?sheetRoute=$PICK_SLIP_SHEET_ROUTE")
