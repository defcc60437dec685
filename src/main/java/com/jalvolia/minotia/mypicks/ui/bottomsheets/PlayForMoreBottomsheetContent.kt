/*
 * Builds the play-for-more bottom sheet by collecting the view model's flows as Compose state and
 * drawing them inside a themed BasicPlayBottomSheet. Four values (added amount, countdown, dialog
 * message and clickable text) come from mapping the shared state flow through small selector
 * objects, and each is seeded with the state's current value. The sheet body stacks
 * PlayForMoreSheetView, a confirmation footer with a looping glow, and a MinoTiaDialog that
 * appears only on the pick-slip review screen. Every button routes back into view-model calls, and
 * onCloseSheet clears the dialog fields before hiding the sheet.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalvolia.minotia.R
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.minotia.ui.bottomsheets.formatAmount
import com.jalvolia.minotia.ui.bottomsheets.formatBigDecimalAmount
import com.minotia.model.PayoutPackage
import com.minotia.model.PlayForType
import com.minotia.state.DialogScreen
import com.minotia.state.DialogType
import com.minotia.ui.dialogs.MinoTiaDialog
import com.minotia.ui.payoutsummary.PlayForMoreSheetView
import com.minotia.ui.pickslip.bottomConfirmationComposable
import java.math.BigDecimal
import java.text.DecimalFormat
import kotlinx.coroutines.flow.map
import w4.Colors
import w4.Dimens

/**
 * Bottomsheet dialog that shows the play for more views
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class)
@Composable
fun PlayForMoreBottomsheet(
    viewModel: MyPicksViewModel,
    onNavigateToWebView: (url: String) -> Unit
) {
    // Skipping the partially expanded state means the sheet moves only between hidden and fully
    // expanded, with no half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // This is the base entry amount; the footer adds addedEntryAmount to it to get the total fee
    // shown.
    val entryAmount by viewModel.payForMoreEntryAmount.collectAsState()
    // remember(viewModel) keeps the same mapped flow across recompositions, so collection does not
    // restart on every frame. The initial value is read from the current state, so the first frame
    // already shows the real amount.
    val addedEntryAmount by remember(viewModel) {
        viewModel.state.map { PlayForMoreAddedEntryAmount(it) }
    }.collectAsState(PlayForMoreAddedEntryAmount(viewModel.state.value))
    // Always renders two fraction digits, for example 5.0 becomes "5.00" and 0.5 becomes "0.50";
    // it is remembered so the formatter is not rebuilt on each recomposition.
    val df = remember { DecimalFormat("0.00") }

    val haloColor = viewModel.environment.haloColor
    // Both glow values share this one transition, duration and linear easing, so they advance in
    // lockstep and restart from their initial values together on every cycle.
    val animation = rememberInfiniteTransition()
    val progress = animation.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = CONTINUE_BUTTON_GLOW_ANIMATION_DURATION,
                easing = LinearEasing
            )
        )
    )
    // Runs over the same span of length 1 as progress but shifted up by
    // CONTINUE_BUTTON_GLOW_GRADIENT_AREA, so at every frame start equals progress plus that
    // constant.
    val start = animation.animateFloat(
        initialValue = CONTINUE_BUTTON_GLOW_GRADIENT_AREA,
        targetValue = 1f + CONTINUE_BUTTON_GLOW_GRADIENT_AREA,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = CONTINUE_BUTTON_GLOW_ANIMATION_DURATION,
                easing = LinearEasing
            )
        )
    )

    // Read here for the dialog's buying-limit disclaimer; PlayForMoreSheetView below calls the
    // provider again on its own rather than using this value.
    val payoutRangeConfig = viewModel.environment.payoutRangeConfigProvider()
    val myPicksState by viewModel.state.collectAsState()
    val entrySuggestion by viewModel.entrySuggestion.collectAsState()
    val payoutPackage by viewModel.payoutPackage.collectAsState()
    val lineup by viewModel.lineup.collectAsState()
    val fillPercentage by viewModel.fillPercentages.collectAsState()
    val softCap by viewModel.softCap.collectAsState()
    val remainingFees by viewModel.remainingFees.collectAsState()
    val pickSize by viewModel.pickSize.collectAsState()
    // Resolved during composition so the prize-estimation callback can capture a plain string.
    val estimatedPrizingDialogTitle =
        stringResource(R.string.minotia_estimated_prizing_view_title)
    // Each line is trimmed, every " -" is removed, and the line is keyed by the digit in its first
    // character. For example, "2 - two picks" becomes "2 two picks" under key 2. Every line must
    // start with a digit, and when a digit repeats, associateBy keeps the last line.
    val estimatedDialogContent =
        stringResource(R.string.minotia_estimated_prizing_view_content).split("\n")
            .map(String::trim)
            .map { it.replace(" -", "") }
            .associateBy { it[0].digitToInt() }
    val user by viewModel.currentUser.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val countdown by remember(viewModel) {
        viewModel.state.map { PlayForMoreCountdown(it) }
    }.collectAsState(PlayForMoreCountdown(viewModel.state.value))
    // Kept as a State object rather than a delegate, so onContinueTapped reads the flag's value at
    // tap time.
    val isEmployeePlayEnabled = viewModel.isEmployeePlayEnabled.collectAsState()

    // Taken by the continue button when employee play is not enabled.
    val myPicksReviewAction: () -> Unit = { viewModel.addEntryReview() }

    // Defaults to false until the flow first emits, so the dialog stays hidden at first.
    val showDialog by viewModel.showRevolvDialog.collectAsState(false)
    val dialogScreen by viewModel.dialogScreen.collectAsState()
    val dialogTitle by viewModel.dialogTitle.collectAsState()
    val dialogTitleString by viewModel.dialogTitleString.collectAsState()
    // Holds a string resource id that is later formatted with proposedEntryAmount.
    val dialogMessage by remember(viewModel) {
        viewModel.state.map { PlayForMoreDialogMessage(it) }
    }.collectAsState(PlayForMoreDialogMessage(viewModel.state.value))
    val proposedEntryAmount by viewModel.proposedEntryAmount.collectAsState()
    val dialogMessageString by viewModel.dialogMessageString.collectAsState()
    val optionText by viewModel.optionText.collectAsState()
    val clickableText by remember(viewModel) {
        viewModel.state.map { PlayForMoreClickableText(it) }
    }.collectAsState(PlayForMoreClickableText(viewModel.state.value))

    // Clears every dialog text field to null before hiding the dialog and the sheet, so a later
    // opening does not show a stale title or message. Used as the default option action and passed
    // as closeDialog to the update call.
    val onCloseSheet: () -> Unit = {
        viewModel.updateDialogTitle(null)
        viewModel.updateDialogTitleString(null)
        viewModel.updateDialogMessage(null)
        viewModel.updateDialogMessageString(null)
        viewModel.updateDialogOptionText(null)
        viewModel.updateClickableText(null)
        viewModel.updateShowDialog(false)
        viewModel.updatePayForMoreState(false)
    }

    val dialogType by viewModel.dialogType.collectAsState()
    // Taken from this composition's state snapshot and sent with both update calls in the dialog.
    val draftGroupId = myPicksState.draftGroupId

    // Dialog redirect button properties
    val dialogRedirect by viewModel.dialogRedirect.collectAsState()

    HalogenAndroidTheme(
        viewModel.environment::getApplication,
        colorAccent = viewModel.environment.colorTheme.colorAccent,
        haloColor
    ) {
        // Visibility follows state.showPayForMoreDialog. Dismissing only sets that flag to false;
        // unlike onCloseSheet, it leaves the dialog fields as they are.
        BasicPlayBottomSheet(
            showModal = myPicksState.showPayForMoreDialog,
            onDismiss = { viewModel.updatePayForMoreState(false) },
            sheetState = sheetState,
            usePlayForStyle = true,
            apiUrl = viewModel.environment.getApiUrl(),
            jalvoLiaBalance = user.balance?.formatBigDecimalAmount(),
            proofOfSkillState = myPicksState.profOfSkill,
            onExpanded = {
                viewModel.toggleProofOfSkill(false)
            },
            emptyStateComposable = null,
            playComposable = {
                Column(
                    modifier = Modifier.padding(top = Dimens.paddingLarge),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Picks the first package whose numberOfPicks equals the lineup size. For
                    // example, a 3-pick lineup with packages only for 4 and 5 picks falls back to
                    // a default PayoutPackage().
                    PlayForMoreSheetView(
                        playForType = PlayForType.PLAY_FOR_MORE,
                        addedEntryAmountState = addedEntryAmount,
                        entrySuggestionState = entrySuggestion,
                        payoutPackageState = payoutPackage.find { it.numberOfPicks == lineup.size }
                            ?: PayoutPackage(),
                        entryAmountState = entryAmount,
                        remainingFeesState = remainingFees,
                        softCapState = softCap.toFloat(),
                        fillPercentageState = fillPercentage,
                        pickSizeState = pickSize,
                        payoutRangeConfig = viewModel.environment.payoutRangeConfigProvider(),
                        messagingConfig = viewModel.environment.dialogConfig?.remainingPlayMessagingConfig,
                        updateAddedEntryAmount = viewModel::onAddedAmountChanged,
                        navigateToDynamicContent = { contentKey ->
                            getDynamicContent(
                                viewModel = viewModel,
                                contentKey = contentKey,
                                isMinotia = true
                            )
                        },
                        navigateToEntrySuggestion = { numPicks, payoutPackage, packageIndex ->
                            viewModel.onAddSuggestedEntryClicked(numPicks, payoutPackage, packageIndex)
                        },
                        navigateToPrizeEstimation = { _, _ ->
                            showDynamicDialog(
                                dialogTitle = estimatedPrizingDialogTitle,
                                dialogMessage = {
                                    HalogenBottomSheetInfoDialogContent(
                                        container = {
                                            InfoDialogSheetMessage(
                                                currentPackage = lineup.size,
                                                packages = payoutPackage,
                                                contentMap = estimatedDialogContent
                                            )
                                        },
                                        info = {
                                            Text(
                                                text = stringResource(id = R.string.minotia_estimated_prizing_view_wins_at),
                                                color = it
                                            )
                                        }
                                    )
                                }
                            )
                        },
                        renderSuggestedEntries = false,
                        onNavigateToWebView = onNavigateToWebView,
                    )

                    // Footer
                    bottomConfirmationComposable(
                        playForType = PlayForType.PLAY_FOR_MORE,
                        entryFee = entryAmount + addedEntryAmount,
                        totalAvailableBalance = "$${user.balance?.formatBigDecimalAmount()}",
                        onContinueTapped = {
                            if (isEmployeePlayEnabled.value) {
                                // The employee path sends only the added amount as entryAmount.
                                // For example, with a base of 10.0 and 5.0 added, it sends 5.0,
                                // while the footer shows a fee of 15.0.
                                viewModel.onUpdateEntryTapped(
                                    entryAmount = addedEntryAmount,
                                    lineup = lineup
                                )
                            } else {
                                // Otherwise the entry goes through the review flow.
                                myPicksReviewAction()
                            }
                        },
                        continueButtonTitle = stringResource(
                            R.string.play_for_more_continue_button,
                            df.format(addedEntryAmount)
                        ),
                        isLoading = isLoading,
                        enabled = !isLoading,
                        bonusCashBalance = user.bonusCashBalance?.takeIf {
                            // Bonus cash is shown only when it is strictly above zero; a null or
                            // zero balance passes null and no label is shown.
                            it > BigDecimal.ZERO
                        }?.formatBigDecimalAmount()?.let { "$$it" },
                        glowProgress = progress.value,
                        glowStart = start.value,
                        glowColor = Colors.minotiaHaloColor
                    )

                    // The dialog needs both the show flag and the PICKSLIP_REVIEW screen, so
                    // dialogs meant for other screens never appear here.
                    if (showDialog && dialogScreen == DialogScreen.PICKSLIP_REVIEW) {
                        MinoTiaDialog(
                            title = if (dialogTitle != null) {
                                // A resource id title takes priority over a plain string. The "?:
                                // 0" is there because a delegated property cannot be smart-cast
                                // after the null check.
                                stringResource(id = dialogTitle ?: 0)
                            } else {
                                dialogTitleString ?: ""
                            },
                            subTitle = if (dialogMessage != null) {
                                // The message resource receives the formatted proposedEntryAmount
                                // as its single argument.
                                stringResource(
                                    id = dialogMessage ?: 0,
                                    formatAmount(proposedEntryAmount)
                                )
                            } else {
                                dialogMessageString ?: ""
                            },
                            onOptionButtonClick = {
                                when (dialogType) {
                                    // Resets the proposed amount and hides only the dialog, so the
                                    // sheet stays open for a new amount.
                                    DialogType.OVER_MAX_LIMIT -> {
                                        viewModel.updateProposedAmount(0)
                                        viewModel.updateShowDialog(false)
                                    }
                                    // Zeroes the new limit, hides the dialog and switches the
                                    // type, so the next continue tap takes the new-buy-in-limit
                                    // branch below.
                                    DialogType.OVER_USER_BUYIN_LIMIT -> {
                                        viewModel.updateNewLimit(0.0)
                                        viewModel.updateShowDialog(false)
                                        viewModel.updateDialogTypeState(DialogType.RMM_BUYIN_LIMIT_AMOUNT_UPDATE)
                                    }
                                    else -> {
                                        // Any other dialog type closes the whole sheet and clears
                                        // the dialog fields.
                                        onCloseSheet()
                                    }
                                }
                            },
                            optionTitle = optionText?.let {
                                // A null optionText gives an empty option title; the ghost style
                                // is applied only when the text exists.
                                stringResource(id = it)
                            }.orEmpty(),
                            onContinueButtonClick = {
                                if (dialogType == DialogType.RMM_BUYIN_LIMIT_AMOUNT_UPDATE) {
                                    // The proposed amount is sent both as the entry amount and as
                                    // the new buying limit.
                                    viewModel.onUpdateEntryTapped(
                                        entryAmount = proposedEntryAmount,
                                        lineup = lineup,
                                        newBuyingLimit = proposedEntryAmount,
                                        draftGroupId = draftGroupId
                                    )
                                } else {
                                    // Passes the dialog config and onCloseSheet so the view model
                                    // can close the sheet once the update is handled.
                                    viewModel.onUpdateEntryTapped(
                                        entryAmount = proposedEntryAmount,
                                        lineup = lineup,
                                        draftGroupId = draftGroupId,
                                        dialogConfig = viewModel.environment.dialogConfig,
                                        closeDialog = onCloseSheet
                                    )
                                }
                            },
                            optionButtonIsGhost = optionText != null,
                            showSubTitle = false,
                            showBuyingLimitDisclaimer = payoutRangeConfig?.arePayoutRangesEnabled,
                            clickableText = clickableText?.let {
                                // A null id means no clickable link text is passed.
                                stringResource(id = it)
                            },
                            onClickableLinkClick = {
                                viewModel.onNavigateToDialogButtonClick(
                                    onNavigateToWebView = onNavigateToWebView,
                                    redirect = dialogRedirect
                                )
                            },
                            onDialogDeeplinkClick = { url ->
                                onNavigateToWebView(url)
                            }
                        )
                    }
                }
            }
        )
    }
}
