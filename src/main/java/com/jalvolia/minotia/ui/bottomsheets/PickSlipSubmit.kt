package com.jalvolia.minotia.ui.bottomsheets

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions
import com.jalvolia.minotia.R
import com.jalvolia.minotia.redux.pickexperience.PickExperienceType
import com.jalvolia.minotia.tracking.PickSlipSubmitScreenView
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.jalvolia.minotia.tracking.common.pickslip.PickSlipFinalizeEventAction
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.select
import com.minotia.model.PlayForType
import com.minotia.model.PlayerStatPick
import com.minotia.model.frc.EstimatedPrizingDialogContentConfig
import com.minotia.model.frc.PayoutRangeConfig
import com.minotia.model.frc.PickSlipConfig
import com.minotia.state.DialogRedirect
import com.minotia.state.DialogScreen
import com.minotia.state.DialogType
import com.minotia.state.SubmitStatus
import com.minotia.ui.dialogs.InsufficientFundsDialog
import com.minotia.ui.dialogs.OutPlayerDialog
import com.minotia.ui.dialogs.MinoTiaDialog
import com.minotia.ui.pickslip.CompetitionStartTimeComposable
import com.minotia.ui.pickslip.StickyBottomConfirmationComposable
import com.minotia.ui.text.buildLegalAnnotatedString
import contestentry.ContestEntry
import dialogstate.DismissDialog
import dialogstate.ErrorDialogState
import dialogstate.SnackbarAction
import pickslipevents.PickSlipFinalizeClickEvent
import pickslipevents.PickSlipFinalizeEvent
import pickstate.Lineup
import pickstate.Loading
import pickstate.PickExperienceState
import pickstate.ResetSubmitStatus
import pickstate.SubmitPartialEntry
import pickstate.SubmitPickSlip
import pickstate.UserAccount
import pickutils.buildPlayerNames
import pickutils.resolveSportKey
import pickutils.sportName
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date
import java.util.Locale

private const val ENTRY_DISTRIBUTION_LINK_ANNOTATION: String = "entry_distribution_url"

@Composable
fun PickSlipSubmit(
    viewModel: PickExperienceViewModel,
    viewContestBreakDown: () -> Unit = {},
    onCloseSheet: () -> Unit = {},
    onReturnToReview: () -> Unit = {},
    onRedirectToAccountSetting: () -> Unit = {},
    onNavigateToSecureDeposit: () -> Unit = {},
    onNavigateToMyPicks: () -> Unit = {},
    onNavigateToWebView: (url: String) -> Unit = {},
    init: () -> Unit = {},
) {
    LaunchedEffect(Unit) {
        init()
        viewModel.store.dispatch(PickSlipSubmitScreenView)
    }
    val coroutineScope = rememberCoroutineScope()
    val redux = viewModel.store
    val selectedPlayers by redux.stateFlow.select(coroutineScope) { it.pickSlip.selectedPlayers }
        .collectAsStateWithLifecycle()
    val playerSelectionStatusMap by redux.stateFlow.select(coroutineScope) { it.pickSlip.playerSelectionStatusMap }
        .collectAsStateWithLifecycle()
    val proposedEntryAmount by redux.stateFlow.select(coroutineScope) { it.pickSlip.proposedEntryAmount }
        .collectAsStateWithLifecycle()
    val payoutPackage = redux.stateFlow.select(coroutineScope) { it.pickSlip.payoutPackage }
        .collectAsStateWithLifecycle()
    val environment = viewModel.environment
    val user = environment.user().collectAsStateWithLifecycle(initialValue = UserAccount())
    val submitStatus = redux.stateFlow.select(coroutineScope) { it.submit.status }.collectAsStateWithLifecycle()
    val start = redux.stateFlow.select(coroutineScope) { it.submit.start }.collectAsStateWithLifecycle()
    val progress = redux.stateFlow.select(coroutineScope) { it.submit.progress }.collectAsStateWithLifecycle()
    val isLoading = redux.stateFlow.select(coroutineScope) { it.submit.isLoading }.collectAsStateWithLifecycle()
    // When the selected competition or its start time is absent, the current time is used.
    // timeRemaining then comes out at about zero or below, so hasGameStarted is true and the
    // submit button is disabled.
    val startingTime = redux.stateFlow.select(coroutineScope) { state ->
        state.competitionState.competitions[viewModel.store.state.competitionState.selectedKey]?.startTime ?: Date()
    }.collectAsStateWithLifecycle()
    val draftGroupId = redux.stateFlow.select(coroutineScope) { it.draft.draftGroupId }.collectAsStateWithLifecycle()
    val contestGroupId = redux.stateFlow.select(coroutineScope) { it.draft.contestGroupId }
        .collectAsStateWithLifecycle()
    val contestList = redux.stateFlow.select(coroutineScope) { it.draft.contests }.collectAsStateWithLifecycle()
    val dialogTitle = redux.stateFlow.select(coroutineScope) { it.dialog.title }.collectAsStateWithLifecycle()
    val dialogTitleString by redux.stateFlow.select(coroutineScope) { it.dialog.titleString }
        .collectAsStateWithLifecycle()
    val dialogMessage = redux.stateFlow.select(coroutineScope) { it.dialog.message }.collectAsStateWithLifecycle()
    val dialogMessageString by redux.stateFlow.select(coroutineScope) { it.dialog.messageString }
        .collectAsStateWithLifecycle()
    val showDialog = redux.stateFlow.select(coroutineScope) { it.dialog.show }.collectAsStateWithLifecycle()
    val dialogType by redux.stateFlow.select(coroutineScope) { it.dialog.type }.collectAsStateWithLifecycle()
    val partialEntryAmount = redux.stateFlow.select(coroutineScope) { it.dialog.partialEntryAmount }
        .collectAsStateWithLifecycle()
    val showInsufficientFundsDialog by redux.stateFlow.select(coroutineScope) { it.dialog.showInsufficientFunds }
        .collectAsStateWithLifecycle()
    val dialogScreen = redux.stateFlow.select(coroutineScope) { it.dialog.screen }.collectAsStateWithLifecycle()
    val startingTerm by redux.stateFlow.select(coroutineScope) { it.pickSlip.startingTerm }
        .collectAsStateWithLifecycle()
    val startingTermSuffix by redux.stateFlow.select(coroutineScope) { it.pickSlip.startingTermSuffix }
        .collectAsStateWithLifecycle()

    val payoutRangeConfig: PayoutRangeConfig? = environment.payoutRangeConfig()
    val arePayoutRangesEnabled = payoutRangeConfig?.arePayoutRangesEnabled ?: false
    val localDensity = LocalDensity.current
    val lineUpSummarySelectedPlayers = redux.stateFlow.select(coroutineScope) { it.lineupSummary.selectedPlayers }
        .collectAsStateWithLifecycle()
    val allPlayers by redux.stateFlow.select(coroutineScope) { it.lineupSummary.allPlayers }
        .collectAsStateWithLifecycle()

    // These sizes are filled in by onGloballyPositioned after layout, so the first frame draws
    // with zero or default values and a second frame corrects them.
    var heightIs by remember { mutableStateOf(0.dp) }
    var topOfMainBody by remember { mutableStateOf(0.dp) }
    var heightPayout by remember { mutableStateOf(Dimens.payoutHeight) }
    var topOfSummary by remember { mutableStateOf(0.dp) }
    var widthOfPlayCards by remember { mutableStateOf(Dimens.gridWidth) }

    // SNACK BAR MESSAGE
    val snackbarSuccessMessage = stringResource(R.string.pickslip_submit_success_message)
    val snackbarActionLabel = stringResource(R.string.pickslip_submit_action_label)

    // Above maxWidth the fixed grid width is used. Otherwise the cell is half the measured width
    // minus padding: a 300dp measured width gives 150dp minus gridPadding. widthOfPlayCards is
    // measured from the full-span column below, so the first frame uses the default width.
    val gridWidth =
        if (widthOfPlayCards > Dimens.maxWidth) Dimens.gridWidth else (widthOfPlayCards / 2) - Dimens.gridPadding

    val pickSlipConfig: PickSlipConfig? = environment.pickSlipConfig()
    // Remote legal text takes priority. The fallback underlines the first occurrence of the
    // underline string inside the info string, so that string must appear in the info text for the
    // annotation range to be valid.
    val contestRuleText =
        pickSlipConfig?.let { buildLegalAnnotatedString(it.contestLegalText, it.contestLegalBoldWords) }
            ?: buildAnnotatedString {
                val contestRuleInfo = stringResource(R.string.contest_rule_info)
                val contestRuleTextUnderLine = stringResource(R.string.contest_rule_underline)
                val underlineStartInd = contestRuleInfo.indexOf(contestRuleTextUnderLine)
                val underlineEndInd = underlineStartInd + contestRuleTextUnderLine.length
                append(contestRuleInfo)
                addStringAnnotation(
                    tag = "URL",
                    annotation = ENTRY_DISTRIBUTION_LINK_ANNOTATION,
                    start = underlineStartInd,
                    end = underlineEndInd,
                )
                addStyle(SpanStyle(textDecoration = TextDecoration.Underline), underlineStartInd, underlineEndInd)
            }
    val optionText = redux.stateFlow.select(coroutineScope) { it.dialog.optionText }.collectAsStateWithLifecycle()
    val clickableText = redux.stateFlow.select(coroutineScope) { it.dialog.clickableText }
        .collectAsStateWithLifecycle()
    val cancelText = redux.stateFlow.select(coroutineScope) { it.dialog.cancelText }.collectAsStateWithLifecycle()

    // Dialog Parameters
    val estimatedPrizingDialogTitle = stringResource(R.string.estimated_prizing_dialog_title)
    val estimatedPrizingDialogContentConfig: EstimatedPrizingDialogContentConfig? =
        environment.estimatedPrizingConfig()
    val estimatedDialogContent = estimatedPrizingDialogContentConfig?.dialogs
    val dialogRedirect by redux.stateFlow.select(coroutineScope) { it.dialog.redirect }
        .collectAsStateWithLifecycle()
    val requestId by redux.stateFlow.select(coroutineScope) { it.submit.requestId }.collectAsStateWithLifecycle()
    val uriHandler = LocalUriHandler.current
    val entryDistributionUrl = stringResource(R.string.entry_distribution_information_url)

    // Getting Pick Slip Finalize Information
    LaunchedEffect(Unit) {
        val state = viewModel.store.state
        viewModel.store.dispatch(
            PickSlipFinalizeEvent(
                sportId = state.sportState.sports[state.sportState.selectedKey]?.sportId,
                sportName = sportName(state.sportState.sports, state.sportState.selectedKey),
                draftGroupId = draftGroupId.value,
                draftableIds = state.pickSlip.picks.joinToString(",") { it.draftableId.toString() },
                actionType = ActionType.LOAD,
                eventAction = PickSlipFinalizeEventAction.LOAD_FINALIZE_RECEIPT,
            ),
        )
    }
    // This rebuilds the selected lineup whenever allPlayers changes, keeping only players whose
    // keys are in the summary selection. It reads the selection's current value without restarting
    // when only the selection changes.
    LaunchedEffect(allPlayers) {
        val selectedPlayersPriceInfo =
            allPlayers.filter { lineUpSummarySelectedPlayers.value.keys.contains(it.key) }
        val playerDetails = buildLineupPlayerDetails(
            selectedPlayersPriceInfo,
            lineUpSummarySelectedPlayers.value,
        )
        viewModel.store.dispatch(Lineup.SetSelected(playerDetails))
    }
    // On success the snackbar is queued before the sheet closes, and navigation to My Picks waits
    // until the snackbar is dismissed rather than happening immediately.
    LaunchedEffect(submitStatus.value) {
        when (submitStatus.value) {
            SubmitStatus.SUCCESS -> {
                viewModel.store.dispatch(
                    SnackbarAction(
                        show = true,
                        message = snackbarSuccessMessage,
                        action = snackbarActionLabel,
                        duration = SnackbarDuration.Short,
                        onDismiss = { onNavigateToMyPicks() },
                    ),
                )
                viewModel.store.dispatch(Loading.Done)
                onCloseSheet()
            }
            else -> {}
        }
    }
    val permissionCheckResult = environment.permissionCheck().collectAsStateWithLifecycle(initialValue = null)
    val isEmployeePlayEnabled = environment.isEmployeePlayEnabled().collectAsStateWithLifecycle(initialValue = false)
    // Progress starts at 0.0 to 0.3 before the submit is dispatched. An error only resets the
    // submit status, so the progress display is left to later state.
    val pickSlipSubmitActions: () -> Unit = {
        val contestEntries = contestList.value.map { ContestEntry(it.id, it.name, it.sport) }
        viewModel.store.dispatch(Loading.Start(0.0f, 0.3f))
        viewModel.store.dispatch(
            SubmitPickSlip(
                draftGroupId = draftGroupId.value ?: 0,
                contestGroupId = contestGroupId.value,
                entryAmount = proposedEntryAmount.toBigDecimal(),
                contestEntries = contestEntries,
                draftablePlayerIds = selectedPlayers.map { it.draftableId },
                requestId = requestId,
                onError = { viewModel.store.dispatch(ResetSubmitStatus) },
            ),
        )
    }
    // Validation of Permission check
    LaunchedEffect(permissionCheckResult.value) {
        // The triple is read as success flag (first), error message (second) and originating flow
        // (third). Submission runs only for PICKSLIP_SUBMIT results. A null value is the initial
        // state before any check, and nothing happens for it.
        permissionCheckResult.value?.let {
            if (it.first) {
                if (it.third == CoreFlow.PICKSLIP_SUBMIT) {
                    pickSlipSubmitActions()
                }
                // The environment is dismissed after every non-null result, including those for
                // other flows, so a pending permission check never stays open.
                viewModel.environment.dismiss()
            } else {
                // A denial for another flow is ignored here apart from the dismiss. Only
                // PICKSLIP_SUBMIT denials are tracked and shown as an error dialog on this screen.
                if (it.third == CoreFlow.PICKSLIP_SUBMIT) {
                    val state = viewModel.store.state
                    val errorMessage = it.second
                    viewModel.store.dispatch(
                        PickSlipFinalizeEvent(
                            sportId = state.sportState.sports[state.sportState.selectedKey]?.sportId,
                            sportName = sportName(state.sportState.sports, state.sportState.selectedKey),
                            draftGroupId = draftGroupId.value ?: 0,
                            draftableIds = state.pickSlip.picks.joinToString(",") { pick ->
                                pick.draftableId.toString()
                            },
                            actionType = ActionType.FAILURE,
                            eventAction = PickSlipFinalizeEventAction.SUBMISSION_FAILED,
                            failureReason = "permissions($errorMessage)",
                            errorMessage = it.second,
                        ),
                    )
                    viewModel.store.dispatch(
                        ErrorDialogState(
                            title = R.string.generic_error_title,
                            confirm = R.string.ok_confirm,
                            message = it.second,
                            screen = DialogScreen.PICKSLIP_SUBMIT,
                        ),
                    )
                }
                viewModel.environment.dismiss()
            }
        }
    }
    // UI!
    Box(
        Modifier.background(Colors.background),
    ) {
        // currentTime starts at 0L, so timeRemaining equals the raw start time in milliseconds
        // until the first tick. The button stays enabled during that first frame. Collection only
        // runs while RESUMED.
        val currentTime = environment.currentTime()
            .collectAsStateWithLifecycle(initialValue = 0L, minActiveState = Lifecycle.State.RESUMED)
        val timeRemaining = startingTime.value.time - currentTime.value
        // The start-time header and its height offset exist only on the home screen. Elsewhere
        // heightIs stays 0dp and the grid starts at the top.
        if (redux.state.type == PickExperienceType.HOME_SCREEN) {
            CompetitionStartTimeComposable(
                modifier = Modifier
                    .fillMaxWidth(1.0f)
                    .align(Alignment.TopCenter)
                    .onGloballyPositioned { coordinates ->
                        heightIs = with(localDensity) { coordinates.size.height.toDp() }
                    },
                startTime = startingTime.value.time,
                competitionStatus = timeRemaining,
                startingTerm = startingTerm,
                startingTermSuffix = startingTermSuffix,
            )
        }
        // Card background behind the pick summary
        Spacer(
            modifier = Modifier
                .offset(y = topOfSummary + heightIs)
                .padding(Dimens.screenPadding)
                .background(Colors.cardBackground, RoundedCornerShape(Dimens.cornerRadius))
                .height(topOfMainBody - topOfSummary - heightIs)
                .fillMaxWidth(),
        )
        LazyVerticalGrid(
            columns = GridCells.Adaptive(gridWidth),
            modifier = Modifier
                .fillMaxWidth(1.0f)
                .fillMaxHeight()
                .offset(y = heightIs)
                .padding(start = Dimens.screenPadding, end = Dimens.screenPadding)
                .scrollable(rememberScrollableState { it }, Orientation.Vertical),
            verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing, Alignment.Top),
            horizontalArrangement = Arrangement.spacedBy(Dimens.screenPadding, Alignment.CenterHorizontally),
        ) {
            // This full-span spacer reports its own height as topOfSummary, which is the offset
            // the card background uses.
            item(span = { GridItemSpan(maxLineSpan) }) {
                Spacer(
                    modifier = Modifier.onGloballyPositioned { coordinates ->
                        topOfSummary = with(localDensity) { coordinates.size.height.toDp() }
                    },
                )
            }
            itemsIndexed(selectedPlayers) { _, player ->
                Box(modifier = Modifier.width(gridWidth)) {
                    Text(text = player.fullPlayerDetail.toString())
                }
            }
            item(span = { GridItemSpan(maxLineSpan) }) {
                Spacer(modifier = Modifier.height(Dimens.itemSpacing))
            }
            item(span = { GridItemSpan(maxLineSpan) }) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .onGloballyPositioned { coordinates ->
                            topOfMainBody = with(localDensity) { coordinates.positionInRoot().y.toDp() }
                            widthOfPlayCards = with(localDensity) { coordinates.size.width.toDp() }
                        },
                ) {
                    ClickableText(
                        text = contestRuleText,
                        onClick = { offset ->
                            contestRuleText.getStringAnnotations("URL", offset, offset).firstOrNull()?.let {
                                // The annotation only marks where a tap counts. The url opened is
                                // always the entry-distribution resource, not the annotation
                                // value.
                                uriHandler.openUri(entryDistributionUrl)
                            }
                        },
                    )
                }
            }
        }
        // Dialog state is shared, so dialogs are shown here only when they are tagged for this
        // screen.
        if (showDialog.value && dialogScreen.value == DialogScreen.PICKSLIP_SUBMIT) {
            if (dialogType == DialogType.OUT_PLAYER) {
                val outPlayerDialogDetailSingle = stringResource(R.string.single_out_player_edit_pick_dialog_detail)
                val outPlayerDialogDetailMulti = stringResource(R.string.multi_out_player_dialog_detail)
                val outPlayerDialogDetailMultiNoStatus =
                    stringResource(R.string.multi_out_player_no_status_dialog_detail)
                val outPlayerDialogDetailMultiStatus = stringResource(R.string.multi_out_player_status_format)
                val selectedPlayersWithDetails = selectedPlayers
                    .filter {
                        PlayerStatPick.isDisabledAndSwappable(it.draftableStatLine)
                    }
                    .map { it.fullPlayerDetail }
                val sports = redux.state.sportState.sports
                val playerNames = buildPlayerNames(
                    selectedPlayersWithDetails,
                    resolveSportKey(redux.state.sportState.selectedSport(), "", sports),
                    viewModel.store.state.playerStatusConfig(),
                    outPlayerDialogDetailSingle,
                    outPlayerDialogDetailMulti,
                    outPlayerDialogDetailMultiNoStatus,
                    outPlayerDialogDetailMultiStatus,
                )
                // The out-player dialog appears only if at least one selected player is disabled
                // and swappable. Otherwise the dialog flag stays set but nothing is drawn.
                if (selectedPlayersWithDetails.isNotEmpty()) {
                    OutPlayerDialog(
                        dispatch = { action -> viewModel.store.dispatch(action) },
                        title = R.string.out_status_dialog_title,
                        message = playerNames,
                        onConfirm = {},
                        buttonText = R.string.out_status_dialog_button,
                        onReturnToReview = { onReturnToReview() },
                        outPlayerDialogConfig = viewModel.store.state.outPlayerDialogConfig(),
                        onNavigateToWebView = onNavigateToWebView,
                        playerStatusConfig = viewModel.store.state.playerStatusConfig(),
                    )
                }
            } else {
                // A resource id takes priority over a plain title string, and the generic title is
                // used when neither is set. The inner fallback never fires because the branch has
                // already checked for non-null.
                val title = if (dialogTitle.value != null) {
                    stringResource(dialogTitle.value ?: R.string.generic_error_title)
                } else {
                    dialogTitleString ?: stringResource(R.string.generic_error_title)
                }
                val message = if (dialogMessage.value != null) {
                    // Only resource messages get the two format arguments: the partial amount and
                    // the remainder. For example, proposed 20.0 and partial 15.0 give "15" and
                    // "5". Messages supplied as plain strings are shown without formatting.
                    stringResource(
                        dialogMessage.value ?: R.string.generic_error_message,
                        formatAmount(partialEntryAmount.value),
                        formatAmount(proposedEntryAmount - partialEntryAmount.value),
                    )
                } else {
                    dialogMessageString ?: stringResource(R.string.generic_error_message)
                }
                val buttonText = stringResource(optionText.value ?: R.string.error_message_button_text)
                // The cancel button appears only when a custom option text is set.
                val showCancel = optionText.value != null
                val isDistribution = dialogType == DialogType.DISTRIBUTION
                val clickable = clickableText.value?.let { stringResource(it) }
                val cancel = cancelText.value?.let { stringResource(it) }
                val onClose = viewModel.store.state.dialogCallbacks().onClose
                val payoutRangesEnabled = payoutRangeConfig?.arePayoutRangesEnabled
                MinoTiaDialog(
                    title = title,
                    message = message,
                    // Branches follow the declaration order of DialogType.
                    onDismiss = {
                        when (dialogType.ordinal) {
                            // The ordinal values here depend on the declaration order of
                            // DialogType, so reordering or inserting enum constants changes which
                            // branch runs. Ordinals with no branch fall through to the shared
                            // reset below.
                            1 -> {
                                val state = viewModel.store.state
                                viewModel.store.dispatch(
                                    PickSlipFinalizeClickEvent(
                                        sportId = state.sportState.sports[state.sportState.selectedKey]?.sportId,
                                        sportName = sportName(state.sportState.sports, state.sportState.selectedKey),
                                        draftGroupId = draftGroupId.value,
                                        eventAction = PickSlipFinalizeEventAction.CLICK_NO_THANKS,
                                        eventSubArea = EventSubArea.CONTEST_CHANGES,
                                    ),
                                )
                                viewModel.store.dispatch(Loading.Done)
                                onCloseSheet()
                            }
                            3 -> {
                                when (submitStatus.value) {
                                    SubmitStatus.CLOSE_SHEET -> {
                                        viewModel.store.dispatch(Loading.Done)
                                        onCloseSheet()
                                    }
                                    SubmitStatus.RETURN_TO_REVIEW -> onReturnToReview()
                                    else -> {}
                                }
                                viewModel.store.dispatch(ResetSubmitStatus)
                            }
                            5 -> {
                                viewModel.store.dispatch(ResetSubmitStatus)
                                onCloseSheet()
                                onNavigateToMyPicks()
                            }
                            6 -> {
                                viewModel.store.dispatch(Loading.Done)
                                onCloseSheet()
                            }
                        }
                        viewModel.store.dispatch(Loading.Start(0.0f, 0.0f))
                        viewModel.store.dispatch(DismissDialog)
                    },
                    buttonText = buttonText,
                    onConfirm = {
                        when (dialogType.ordinal) {
                            // This must use the same ordinal mapping as onDismiss. Any branch
                            // added to one handler needs its counterpart checked in the other.
                            1 -> {
                                val state = viewModel.store.state
                                viewModel.store.dispatch(
                                    PickSlipFinalizeClickEvent(
                                        sportId = state.sportState.sports[state.sportState.selectedKey]?.sportId,
                                        sportName = sportName(state.sportState.sports, state.sportState.selectedKey),
                                        draftGroupId = draftGroupId.value,
                                        eventAction = PickSlipFinalizeEventAction.CLICK_YES_TRY_AGAIN,
                                        eventSubArea = EventSubArea.CONTEST_CHANGES,
                                    ),
                                )
                                // Submits only the remainder that the partial entry did not cover.
                                // With a proposed 20.0 and a partial 15.0, this sends 5.0. Both
                                // values go through BigDecimal so the subtraction carries no
                                // Double rounding error.
                                viewModel.store.dispatch(
                                    SubmitPartialEntry(
                                        draftGroupId.value,
                                        proposedEntryAmount.toBigDecimal()
                                            .subtract(partialEntryAmount.value.toBigDecimal()),
                                        user.value,
                                        selectedPlayers.map { it.draftableId },
                                    ),
                                )
                            }
                            3 -> {
                                val state = viewModel.store.state
                                viewModel.store.dispatch(
                                    PickSlipFinalizeClickEvent(
                                        sportId = state.sportState.sports[state.sportState.selectedKey]?.sportId,
                                        sportName = sportName(state.sportState.sports, state.sportState.selectedKey),
                                        draftGroupId = draftGroupId.value,
                                        eventAction = PickSlipFinalizeEventAction.CLICK_OK,
                                        eventSubArea = EventSubArea.CONTEST_CHANGES,
                                    ),
                                )
                                when (submitStatus.value) {
                                    SubmitStatus.CLOSE_SHEET -> {
                                        viewModel.store.dispatch(Loading.Done)
                                        onCloseSheet()
                                    }
                                    SubmitStatus.RETURN_TO_REVIEW -> onReturnToReview()
                                    else -> {}
                                }
                                viewModel.store.dispatch(ResetSubmitStatus)
                            }
                            5 -> {
                                viewModel.store.dispatch(ResetSubmitStatus)
                                onCloseSheet()
                                onNavigateToMyPicks()
                            }
                            6 -> {
                                viewModel.store.dispatch(Loading.Done)
                                onCloseSheet()
                            }
                        }
                        viewModel.store.dispatch(Loading.Start(0.0f, 0.0f))
                        viewModel.store.dispatch(DismissDialog)
                    },
                    showCancel = showCancel,
                    isDistribution = isDistribution,
                    arePayoutRangesEnabled = payoutRangesEnabled,
                    clickableText = clickable,
                    onClickableTextClick = {
                        viewModel.store.dispatch(Loading.Start(0.0f, 0.0f))
                        viewModel.store.dispatch(DismissDialog)
                        val redirect = dialogRedirect
                        if (redirect is DialogRedirect.AccountSetting) {
                            viewModel.store.dispatch(Loading.Done)
                            onCloseSheet()
                            onRedirectToAccountSetting()
                        } else if (redirect is DialogRedirect.WebView) {
                            // The url is read from the delegated dialogRedirect rather than from
                            // the smart-cast local, so the cast relies on the redirect not
                            // changing between the check and this line.
                            onNavigateToWebView((dialogRedirect as DialogRedirect.WebView).url)
                        }
                    },
                    onUrlClick = { url -> onNavigateToWebView(url) },
                    cancelText = cancel,
                    onClose = onClose,
                )
            }
        }
        // A missing balance is shown as 0.0. The proposed amount is passed as partialEntryAmount.
        if (showInsufficientFundsDialog) {
            val balance = user.value.balance
            InsufficientFundsDialog(
                balance = balance?.toDouble() ?: 0.0,
                partialEntryAmount = proposedEntryAmount,
                onReviseEntry = {
                    viewModel.store.dispatch(DismissDialog)
                    viewModel.store.dispatch(ResetSubmitStatus)
                    val state = viewModel.store.state
                    viewModel.store.dispatch(
                        PickSlipFinalizeClickEvent(
                            sportId = state.sportState.sports[state.sportState.selectedKey]?.sportId,
                            sportName = sportName(state.sportState.sports, state.sportState.selectedKey),
                            draftGroupId = draftGroupId.value,
                            eventAction = PickSlipFinalizeEventAction.CLICK_REVISE_ENTRY,
                            eventSubArea = EventSubArea.INSUFFICIENT_FUNDS,
                            entryAmount = proposedEntryAmount,
                        ),
                    )
                    onReturnToReview()
                },
                onDepositNow = {
                    viewModel.store.dispatch(DismissDialog)
                    viewModel.store.dispatch(Loading.Start(0.0f, 0.0f))
                    val state = viewModel.store.state
                    viewModel.store.dispatch(
                        PickSlipFinalizeClickEvent(
                            sportId = state.sportState.sports[state.sportState.selectedKey]?.sportId,
                            sportName = sportName(state.sportState.sports, state.sportState.selectedKey),
                            draftGroupId = draftGroupId.value,
                            eventAction = PickSlipFinalizeEventAction.CLICK_DEPOSIT_NOW,
                            eventSubArea = EventSubArea.INSUFFICIENT_FUNDS,
                            entryAmount = proposedEntryAmount,
                        ),
                    )
                    onNavigateToSecureDeposit()
                },
            )
        }
        Box(Modifier.align(Alignment.BottomCenter)) {
            // The selector ignores the state and reads timeRemaining captured from this
            // composition. Its value updates only when this block recomposes with a new
            // timeRemaining.
            val hasGameStarted by redux.stateFlow.select(coroutineScope) { _: PickExperienceState ->
                timeRemaining <= 0L
            }.collectAsStateWithLifecycle()
            val bonusBalance = user.value.bonusBalance
            StickyBottomConfirmationComposable(
                playForType = PlayForType.PLAY_FOR,
                amount = proposedEntryAmount,
                submitText = "\$${user.value.totalBalance?.let { formatBigDecimalAmount(it) }}",
                onSubmit = {
                    val state = viewModel.store.state
                    viewModel.store.dispatch(
                        PickSlipFinalizeClickEvent(
                            sportId = state.sportState.sports[state.sportState.selectedKey]?.sportId,
                            sportName = sportName(state.sportState.sports, state.sportState.selectedKey),
                            draftGroupId = state.draft.draftGroupId,
                            eventAction = PickSlipFinalizeEventAction.CLICK_SUBMIT,
                        ),
                    )
                    if (isEmployeePlayEnabled.value) {
                        pickSlipSubmitActions()
                    } else if (proposedEntryAmount > 0.0) {
                        viewModel.environment.checkPermission(
                            listOf(MinoTiaPermissions.ViewMinoTia, MinoTiaPermissions.AllowPaidMinoTiaEntry),
                            CoreFlow.PICKSLIP_SUBMIT,
                        )
                    } else {
                        viewModel.environment.checkPermission(
                            listOf(MinoTiaPermissions.ViewMinoTia, MinoTiaPermissions.AllowFreeMinoTiaEntry),
                            CoreFlow.PICKSLIP_SUBMIT,
                        )
                    }
                },
                submitButtonText = stringResource(
                    R.string.submit_button_text,
                    "\$" + formatAmount(proposedEntryAmount),
                ),
                isLoading = isLoading.value,
                bonusText = if (bonusBalance != null && bonusBalance > BigDecimal.ZERO) {
                    "\$" + formatBigDecimalAmount(bonusBalance)
                } else {
                    null
                },
                progress = progress.value,
                startProgress = start.value,
                enabled = !hasGameStarted && !isLoading.value,
            )
        }
    }
}
