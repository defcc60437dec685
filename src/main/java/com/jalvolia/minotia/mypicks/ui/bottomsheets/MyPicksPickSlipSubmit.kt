/*
 * Renders the finalize-and-submit bottom sheet for adding to an entry. Every shown value is a
 * slice of the view model's store state, picked by its own selector, and user actions go back to
 * the store as dispatched actions. The sticky button either submits at once or asks the
 * environment for a permission check. The check's result comes back through a flow that an effect
 * watches; it submits or shows an error, then clears the result. Store fields such as
 * submitStatus, showDialog, dialogType and showInsufficientFundsDialog choose which dialog appears
 * and what its buttons do. Layout sizes are measured during placement and kept in remembered
 * state, so the sheet settles over the next recompositions.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.SnackbarDuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions
import com.jalvolia.minotia.R
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.redux.tracking.PlayForMoreEventAction
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.jalvolia.minotia.tracking.common.pickslip.PickSlipFinalizeEventAction
import com.jalvolia.minotia.ui.bottomsheets.formatAmount
import com.jalvolia.minotia.ui.bottomsheets.formatBigDecimalAmount
import com.jalvolia.redux.select
import com.minotia.model.LineupPlayerDetails
import com.minotia.model.PlayForType
import com.minotia.model.PlayerStatPick
import com.jalvolia.minotia.mypicks.redux.DialogRedirect
import com.minotia.state.DialogScreen
import com.minotia.state.DialogType
import com.minotia.state.SubmitStatus
import com.minotia.ui.dialogs.InsufficientFundsDialog
import com.minotia.ui.dialogs.OutPlayerDialog
import com.minotia.ui.dialogs.MinoTiaDialog
import com.minotia.ui.pickslip.CompetitionStartTimeComposable as CompetitionStartTime
import com.minotia.ui.pickslip.StickyBottomConfirmationComposable as StickyBottomConfirmation
import com.minotia.ui.text.boldAnnotatedString
import com.minotia.model.ContestEntry
import com.jalvolia.minotia.mypicks.redux.actions.ClearDialog
import com.jalvolia.minotia.mypicks.redux.actions.ShowDialog
import com.jalvolia.minotia.mypicks.redux.actions.ShowSnackbarAction as Snackbar
import com.jalvolia.redux.getState
import com.jalvolia.minotia.mypicks.redux.actions.ClearSubmitStatusAction as Dismiss
import com.jalvolia.minotia.mypicks.redux.actions.RefreshTabAction as LoadAction
import com.jalvolia.minotia.mypicks.redux.actions.SubmitPickSlip as ResubmitEntry
import com.jalvolia.minotia.mypicks.redux.actions.SelectLineupAction as SelectLineup
import com.jalvolia.minotia.mypicks.redux.actions.SetLoadingAction as SetLoading
import com.jalvolia.minotia.mypicks.redux.actions.LineupAction.TabSwitch as SetTab
import com.jalvolia.minotia.mypicks.redux.actions.SubmitEntry
import com.jalvolia.minotia.mypicks.redux.actions.ToggleLineupAction as ToggleLineup
import com.jalvolia.minotia.mypicks.redux.tracking.PickSlipFinalizeClickEvent
import com.jalvolia.minotia.mypicks.redux.tracking.PickSlipFinalizeLoadEvent
import com.jalvolia.minotia.mypicks.redux.tracking.PlayForMoreEvent
import com.jalvolia.minotia.mypicks.redux.actions.PickSlipSubmitFailed as PlayForMoreSubmitFailure
import com.minotia.ui.theme.Colors as PickSixColors
import com.minotia.ui.theme.Dimens as PickSixDimens
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.UserState as UserBalance
import java.math.BigDecimal
import java.util.Calendar

/**
 * All callbacks except onNavigateEditPicks default to no-ops. onNavigateEditPicks is called only
 * from the out-player dialog action with these values in order: draft group id, lineup key, the
 * selected players, a league abbreviation, the literal false, milliseconds until the lineup
 * starts, and the lineup start as epoch milliseconds.
 */
@Suppress("LongMethod", "FunctionName", "CyclomaticComplexMethod")
@Composable
public fun MyPicksPickSlipSubmit(
    viewModel: MyPicksViewModel,
    onNavigateTotalContests: () -> Unit = {},
    onCloseSheet: () -> Unit = {},
    onReturnToReviewPage: () -> Unit = {},
    onRedirectToAccountSettings: () -> Unit = {},
    onNavigateToSecureDeposit: () -> Unit = {},
    onNavigateToWebView: (url: String) -> Unit = {},
    onNavigateEditPicks:
        (
            Int,
            String,
            List<LineupPlayerDetails>,
            String,
            Boolean,
            Long,
            Long,
        ) -> Unit,
) {
    // This scope belongs to the composition and is cancelled when the sheet leaves it. It is
    // passed to every select call below.
    val coroutineScope = rememberCoroutineScope()
    val upcomingStore =
        viewModel.store

    // Each value below is one field of store state, turned into its own flow by select and
    // collected with lifecycle awareness. Recomposition reacts only to the fields this sheet
    // reads.
    val selectedPlayers by upcomingStore.stateFlow
        .select(coroutineScope) { it.selectedPlayers }
        .collectAsStateWithLifecycle()
    // entryAmount is added to proposedEntryAmount for the total on the sticky button and for
    // choosing between the paid and free permission sets.
    val entryAmount by upcomingStore.stateFlow
        .select(coroutineScope) { it.entryAmount }
        .collectAsStateWithLifecycle()
    // proposedEntryAmount feeds the snackbar text, the submit payload, the failure tracking, the
    // partial-entry remainder, the insufficient-funds fee and the button call to action.
    val proposedEntryAmount by upcomingStore.stateFlow
        .select(coroutineScope) { it.proposedEntryAmount }
        .collectAsStateWithLifecycle()
    // payoutPackage is kept as a State object rather than a delegate, so it is read through .value
    // when passed to PickSlipSummary.
    val payoutPackage = upcomingStore.stateFlow
        .select(coroutineScope) { it.payoutPackage }
        .collectAsStateWithLifecycle()

    // The initial UserBalance() stands in for the balance until the environment emits, so the
    // sticky button and the insufficient-funds dialog read its default fields until then.
    val userBalance = viewModel.environment.balance.collectAsStateWithLifecycle(UserBalance())

    // submitStatus drives both the success effect below and the CONTEST_CHANGES dialog routing
    // (CLOSE_SHEET or RETURN_TO_REVIEW).
    val submitStatus by upcomingStore.stateFlow
        .select(coroutineScope) { it.submitStatus }
        .collectAsStateWithLifecycle()
    // start and progress are passed through to the sticky confirmation as its clock status and
    // next game start time.
    val start by upcomingStore.stateFlow
        .select(coroutineScope) { it.start }
        .collectAsStateWithLifecycle()
    val progress by upcomingStore.stateFlow
        .select(coroutineScope) { it.progress }
        .collectAsStateWithLifecycle()
    // isLoading shows the loading state on the sticky button and also makes the sheet invalid for
    // submission while true.
    val isLoading by upcomingStore.stateFlow
        .select(coroutineScope) { it.isLoading }
        .collectAsStateWithLifecycle()
    // startingTime is the start shown in the header and the base from which timeRemaining is
    // subtracted.
    val startingTime by upcomingStore.stateFlow
        .select(coroutineScope) { it.startingTime }
        .collectAsStateWithLifecycle()
    val tab by upcomingStore.stateFlow
        .select(coroutineScope) { it.tab }
        .collectAsStateWithLifecycle()
    // The selector reads tab as it was when this line ran, so UPCOMING picks the upcoming
    // summaries and any other tab picks the live ones. The result is a map looked up by
    // draftGroupId for the header's term and suffix.
    val draftGroupSummary by upcomingStore.stateFlow
        .select(coroutineScope) { state ->
            if (tab == MyPicksTab.UPCOMING) state.upcomingDraftGroupSummaries else state.liveDraftGroupSummaries
        }
        .collectAsStateWithLifecycle()
    // draftGroupId is the collected value used in tracking events and in resubmission. The submit
    // payload instead reads pickSlip.draftGroupId straight from the store.
    val draftGroupId by upcomingStore.stateFlow
        .select(coroutineScope) { it.draftGroupId }
        .collectAsStateWithLifecycle()
    // proposedContests is read only by the load-tracking effect, which joins their ids.
    val proposedContests by upcomingStore.stateFlow
        .select(coroutineScope) { it.proposedContests }
        .collectAsStateWithLifecycle()

    // A missing payout table config counts as ranges disabled. The same config object is read
    // again below and passed whole to the summary.
    val arePayoutRangesEnabled =
        viewModel.environment.contestPayoutTableConfig()?.arePayoutRangesEnabled ?: false

    // Dialog text comes in two forms: resource ids (dialogTitle, dialogMessage) and plain strings
    // (the ...String fields). The dialog branch below prefers the resource id when it is set.
    val dialogTitle by upcomingStore.stateFlow
        .select(coroutineScope) { it.dialogTitle }
        .collectAsStateWithLifecycle()
    val dialogTitleString by upcomingStore.stateFlow
        .select(coroutineScope) { it.dialogTitleString }
        .collectAsStateWithLifecycle()
    val dialogMessage by upcomingStore.stateFlow
        .select(coroutineScope) { it.dialogMessage }
        .collectAsStateWithLifecycle()
    val dialogMessageString by upcomingStore.stateFlow
        .select(coroutineScope) { it.dialogMessageString }
        .collectAsStateWithLifecycle()
    // A non-null optionText both names the confirm button and makes it visible. When it is null,
    // the button text falls back to a default and the button is hidden.
    val optionText by upcomingStore.stateFlow
        .select(coroutineScope) { it.optionText }
        .collectAsStateWithLifecycle()
    val clickableText by upcomingStore.stateFlow
        .select(coroutineScope) { it.clickableText }
        .collectAsStateWithLifecycle()
    // showDialog takes effect only together with dialogScreen equal to PICKSLIP_SUBMIT. Dialogs
    // raised for other screens in the same store are ignored here.
    val showDialog by upcomingStore.stateFlow
        .select(coroutineScope) { it.showDialog }
        .collectAsStateWithLifecycle()
    // dialogRedirect is acted on only by the dialog's close icon: Account leaves the sheet for
    // account settings, WebView opens its URL, and anything else does nothing more.
    val dialogRedirect by upcomingStore.stateFlow
        .select(coroutineScope) { it.dialogRedirect }
        .collectAsStateWithLifecycle()
    // partialEntryAmount is the part of the proposed amount already placed. The dialog message and
    // the DISTRIBUTION retry use proposed minus partial as the amount still to place.
    val partialEntryAmount by upcomingStore.stateFlow
        .select(coroutineScope) { it.partialEntryAmount }
        .collectAsStateWithLifecycle()
    // This flag shows the insufficient-funds dialog on its own, apart from the showDialog and
    // dialogScreen gate.
    val showInsufficientFundsDialog by upcomingStore.stateFlow
        .select(coroutineScope) { it.showInsufficientFundsDialog }
        .collectAsStateWithLifecycle()
    // dialogType chooses between the out-player dialog and the generic dialog. In the generic
    // dialog it also decides what dismiss and confirm do, and whether a cancel button appears
    // (DISTRIBUTION only).
    val dialogType by upcomingStore.stateFlow
        .select(coroutineScope) { it.dialogType }
        .collectAsStateWithLifecycle()
    val cancelText by upcomingStore.stateFlow
        .select(coroutineScope) { it.cancelText }
        .collectAsStateWithLifecycle()
    val dialogScreen by upcomingStore.stateFlow
        .select(coroutineScope) { it.dialogScreen }
        .collectAsStateWithLifecycle()
    // requestId is passed unchanged into SubmitEntry.
    val requestId by upcomingStore.stateFlow
        .select(coroutineScope) { it.requestId }
        .collectAsStateWithLifecycle()

    val payoutRangeConfig = viewModel.environment.contestPayoutTableConfig()

    // userLineUp supplies the league key, start time and minimum-play link for the out-player
    // dialog. A change of its key also triggers the lineup selection effect.
    val userLineUp by upcomingStore.stateFlow
        .select(coroutineScope) { it.userLineUp }
        .collectAsStateWithLifecycle()
    // This selector uses the same tab-captured choice as draftGroupSummary, this time between
    // upcoming and live indicator detail for the player cards.
    val indicatorDetail by upcomingStore.stateFlow
        .select(coroutineScope) { state ->
            if (tab == MyPicksTab.UPCOMING) state.upcomingIndicatorDetail else state.liveIndicatorDetail
        }
        .collectAsStateWithLifecycle()
    // startTime is compared with the wall clock to decide whether submission is still allowed.
    val startTime by upcomingStore.stateFlow
        .select(coroutineScope) { it.startTime }
        .collectAsStateWithLifecycle()

    val localDensity = LocalDensity.current

    // heightIs holds the measured header height. It offsets the grid and the background spacer,
    // and is 0.dp until the first layout pass.
    var heightIs by remember { mutableStateOf(0.dp) }
    // topOfMainBody holds the summary's y position in root coordinates. It stays 0.dp until the
    // summary item is placed.
    var topOfMainBody by remember { mutableStateOf(0.dp) }
    // heightPayout lives here rather than inside the summary, so the height reported through
    // onPayoutHeightChanged survives the lazy summary item leaving composition.
    var heightPayout by remember { mutableStateOf(PickSixDimens.defaultPayoutHeight) }
    // topOfSummary holds the height of the empty first grid item. It is added to heightIs to place
    // the spacer.
    var topOfSummary by remember { mutableStateOf(0.dp) }
    // widthOfPlayCards starts at the card width and is later replaced by the measured summary
    // width. It decides gridWidth, so cell sizes can change after the first layout.
    var widthOfPlayCards by remember { mutableStateOf(PickSixDimens.playCardWidth) }

    // Legal text comes from the pick slip config when one exists, with its listed words bolded.
    // Otherwise the bundled string and bold-word array are used.
    val contestRuleText =
        viewModel.environment.pickSlipConfig()?.let {
            boldAnnotatedString(it.contestLegalText, it.contestLegalBoldWords)
        } ?: boldAnnotatedString(
            stringResource(R.string.contest_rule_info),
            stringArrayResource(R.array.contest_rule_bold_words).toList(),
        )

    // The text is resolved here because stringResource is composable and cannot be called inside
    // the LaunchedEffect that shows the snackbar. It uses proposedEntryAmount as of the latest
    // recomposition.
    val snackbarSuccessMessage =
        stringResource(R.string.play_for_more_submit_message, formatAmount(proposedEntryAmount))

    // Cell width: fixed on wide layouts, otherwise half of the available width
    val gridWidth =
        if (widthOfPlayCards > PickSixDimens.cardWidthThreshold) {
            // Above the threshold, every cell gets the fixed card width as its minimum size.
            PickSixDimens.playCardWidth
        } else {
            // At or below the threshold, the cell minimum is half the measured width less
            // cardSpacing. For example, a measured width of 340.dp with a cardSpacing of 8.dp
            // gives a 162.dp minimum.
            widthOfPlayCards / 2 - PickSixDimens.cardSpacing
        }

    // The title is resolved during composition so the summary can pass it to its estimated-prizing
    // dialog together with any configured dialog content.
    val estimatedPrizingDialogTitle = stringResource(R.string.estimated_prizing_dialog_title)
    // A null config or null dialogs list is passed through to the summary as null.
    val estimatedDialogContent = viewModel.environment.estimatedPrizingDialogContentConfig()?.dialogs

    // Keyed on Unit, so this runs once each time the sheet enters composition. It sends load
    // tracking with the selected sport's id and name, the collected draftGroupId and the proposed
    // contest ids joined with commas. For example, ids 11 and 42 give "11,42". Those collected
    // values are whatever they held on that first composition.
    LaunchedEffect(Unit) {
        viewModel.store.dispatch(
            PickSlipFinalizeLoadEvent(
                viewModel.store.getState().sports[viewModel.store.getState().selectedSportKey]?.id,
                sportNameFor(viewModel.store.getState().sports, viewModel.store.getState().selectedSportKey),
                draftGroupId,
                proposedContests.joinToString(",") { it.id.toString() },
                ActionType.LOAD,
                PickSlipFinalizeEventAction.LOAD_FINALIZE_RECEIPT,
            ),
        )
    }

    // re-load lineup when receive it
    LaunchedEffect(userLineUp) {
        // A null lineup or a null lineup key skips the dispatch. Otherwise each new key selects
        // that lineup in the store.
        userLineUp?.userLineupKey?.let {
            viewModel.store.dispatch(SelectLineup(it))
        }
    }

    // Keyed on submitStatus, so this runs on every status change but acts only on SUCCESS. It
    // shows the snackbar, toggles the lineup with true, closes the sheet, then clears the stored
    // permission result.
    LaunchedEffect(submitStatus) {
        if (submitStatus == SubmitStatus.SUCCESS) {
            viewModel.store.dispatch(
                Snackbar(
                    snackbarSuccessMessage,
                    duration = SnackbarDuration.Short,
                ),
            )
            viewModel.store.dispatch(
                ToggleLineup(true),
            )
            onCloseSheet()
            // Clearing the permission result here keeps a leftover submit approval from firing
            // again when this screen next observes the flow.
            viewModel.environment.clearPermissionCheckResult()
        }
    }

    // The null initial value makes the permission effect return early until a check result
    // arrives.
    val permissionCheckResult = viewModel.environment.permissionCheck.collectAsStateWithLifecycle(null)
    // Until the flag emits, it reads false, so a tap in that window goes through the permission
    // check instead of submitting directly.
    val isEmployeePlayEnabled = viewModel.environment.isEmployeePlayEnabled.collectAsStateWithLifecycle(false)

    // The submit action first sets loading progress from 0 to 0.30. It then builds SubmitEntry
    // from current store state, defaulting a missing draft group id to 0 and a missing lineup key
    // to "". The amount becomes a BigDecimal through its string form, so "5.1" stays exactly 5.1
    // rather than a long binary expansion. Contests come from the contest selection, and player
    // ids pass through toSet, so duplicates collapse. The trailing lambda dispatches a refresh of
    // the upcoming tab.
    val myPicksSubmitAction: () -> Unit = {
        viewModel.store.dispatch(SetLoading(0f, 0.30f))
        viewModel.store.dispatch(
            SubmitEntry(
                viewModel.store.getState().pickSlip.draftGroupId ?: 0,
                viewModel.store.getState().pickSlip.lineupKey ?: "",
                BigDecimal(proposedEntryAmount.toString()),
                viewModel.store.getState().pickSlip.contestTypeId,
                viewModel.store.getState().contestSelection.contests.map {
                    // Only each contest's id and name go into the entry.
                    ContestEntry(
                        it.id,
                        it.name,
                    )
                },
                selectedPlayers.map { player -> player.draftableId }
                    .toSet(),
                requestId,
            ) { viewModel.store.dispatch(LoadAction(MyPicksTab.UPCOMING, false)) },
        )
    }

    // This effect runs whenever a new permission result is emitted, and a null result exits at
    // once. An allowed result triggers submission only when its next action is MY_PICKS_SUBMIT.
    // Either way, the result is cleared after handling, so results for other flows are consumed
    // here too.
    LaunchedEffect(permissionCheckResult.value) {
        val result =
            permissionCheckResult.value ?: return@LaunchedEffect
        // The result destructures positionally into the allowed flag, the message and the flow the
        // check was requested for.
        val (allowedForPermission, message, nextAction) = result
        // On approval the submit action runs before the result is cleared. Both calls happen in
        // this same effect run.
        if (allowedForPermission) {
            if (nextAction == CoreFlow.MY_PICKS_SUBMIT) {
                myPicksSubmitAction()
            }
            viewModel.environment.clearPermissionCheckResult()
        } else {
            // On denial for a submit, failure tracking is sent with the reason "permissions(" +
            // message + ")". For example, a message of "Blocked" becomes "permissions(Blocked)". A
            // generic error dialog then shows the raw message with no redirect, so its close icon
            // only clears state.
            if (nextAction == CoreFlow.MY_PICKS_SUBMIT) {
                // The store is held in a local so both dispatches read the same instance.
                val store = viewModel.store
                store.dispatch(
                    PlayForMoreSubmitFailure(
                        store.getState().pickSlip.draftGroupId ?: 0,
                        store.getState().pickSlip.lineupKey ?: "",
                        proposedEntryAmount,
                        selectedPlayers.map { it.draftableId },
                        "permissions($message)",
                        message,
                    ),
                )
                // Setting dialogScreen to PICKSLIP_SUBMIT is what lets this sheet's own dialog
                // gate below show this error.
                store.dispatch(
                    ShowDialog(
                        title = R.string.generic_error_title,
                        confirmText = R.string.ok_confirm,
                        messageString = message,
                        dialogScreen = DialogScreen.PICKSLIP_SUBMIT,
                        dialogRedirect = null,
                    ),
                )
            }
            viewModel.environment.clearPermissionCheckResult()
        }
    }

    // Both the out-player dialog and the generic dialog need showDialog and this screen's
    // dialogScreen. The insufficient-funds dialog further down does not.
    if (showDialog && dialogScreen == DialogScreen.PICKSLIP_SUBMIT) {
        // The out-player branch resolves all four detail strings up front because stringResource
        // must run in composition, not inside the helper.
        if (dialogType == DialogType.OUT_PLAYER) {
            // Single out player dialog detail string
            val singleOutPlayerDetail =
                stringResource(R.string.single_out_player_dialog_detail)

            // Multi out player dialog detail string
            val multiOutPlayerDetail =
                stringResource(R.string.multi_out_player_dialog_detail)

            // Multi out string used when stauses are absent for more than one player
            val multiOutPlayerNoStatusDetail =
                stringResource(R.string.multi_out_player_no_status_dialog_detail)

            // Multiple players out "<Player Full Name> (<Position>, <Team>) is <Status>"
            val multipleOutPlayersFormat =
                stringResource(R.string.multi_out_player_status_format)

            // Players with DisabledAndSwappable status
            val disabledAndSwappablePlayers =
                selectedPlayers.filter {
                    // Only selected players whose stat line counts as disabled-and-swappable are
                    // listed in the dialog.
                    PlayerStatPick.isDisabledAndSwappable(
                        it.draftableStatLine,
                    )
                }

            // Each listed player goes to getOutPlayers by its fullPlayerDetail.
            val outPlayerDetails =
                disabledAndSwappablePlayers.map {
                    it.fullPlayerDetail
                }

            // The sport name is looked up from the lineup's league key. A missing key passes ""
            // along with an empty default.
            val sportName =
                sportNameForLeague(
                    userLineUp?.sportLeagueKey ?: "",
                    "",
                    upcomingStore.getState().sports,
                )

            // getOutPlayers gets the player details, the sport name, the link title, and the
            // single, multiple and no-status strings plus the per-player format, and returns the
            // dialog body.
            val outPlayersString =
                getOutPlayers(
                    outPlayerDetails,
                    sportName,
                    userLineUp?.minimumPlayRequirementLinkTitle ?: "",
                    singleOutPlayerDetail,
                    multiOutPlayerDetail,
                    multiOutPlayerNoStatusDetail,
                    multipleOutPlayersFormat,
                )

            // With no disabled-and-swappable players selected, this branch renders nothing, even
            // though showDialog is set.
            if (disabledAndSwappablePlayers.isNotEmpty()) {
                // Actions the dialog emits are sent straight to the store. Dismissing it only
                // resets loading progress to 0 and 0. The action button leads to pick editing with
                // the values computed inside it.
                OutPlayerDialog(
                    actionReceiver = { action -> viewModel.store.dispatch(action) },
                    dialogTitle = R.string.out_status_dialog_title,
                    dialogMessageString = outPlayersString,
                    dialogOnDismiss = {
                        viewModel.store.dispatch(
                            SetLoading(
                                0f,
                                0f,
                            ),
                        )
                    },
                    dialogActionText = R.string.out_status_dialog_button,
                    dialogAction = {
                        val draftGroupIdForEdit = viewModel.store.getState().pickSlip.draftGroupId ?: 0
                        val lineupKey = viewModel.store.getState().pickSlip.lineupKey ?: ""
                        val leagueAuth =
                            viewModel.store.getState().leagues.values.firstOrNull { it.leagueName == userLineUp?.sportLeagueKey }
                                ?.leagueAbbreviation
                                ?: ""

                        // Time from now until the lineup starts
                        val startTimeUTCStr = userLineUp?.startTimeUTC
                        val startTimeUTC =
                            if (startTimeUTCStr != null) {
                                // Calendar.getInstance().time is the current instant. Its epoch
                                // milliseconds are subtracted from the lineup start's. For
                                // example, a start at 1,000,000 ms and now at 940,000 ms give
                                // 60,000 ms. The difference is negative once the start has passed,
                                // and a missing start time gives null, which is passed as 0L.
                                val currentTime =
                                    Calendar.getInstance().time
                                val startTime = startTimeUTCStr.time
                                startTime - currentTime.time
                            } else {
                                null
                            }

                        onNavigateEditPicks(
                            draftGroupIdForEdit,
                            lineupKey,
                            selectedPlayers,
                            leagueAuth,
                            false,
                            startTimeUTC ?: 0L,
                            userLineUp?.startTimeUTC?.time
                                ?: 0L,
                        )
                    },
                    dialogLink = userLineUp?.minimumPlayRequirementLink ?: "",
                    onNavigateFRCLinkClicked = onNavigateToWebView,
                    dialogLinkText =
                    userLineUp?.minimumPlayRequirementLinkTitle
                        ?: "",
                )
            }
        } else {
            // Show the dialog
            val title =
                if (dialogTitle != null) {
                    // A resource id title wins over a string title. With neither, the generic
                    // error title is used.
                    stringResource(dialogTitle ?: R.string.generic_error_title)
                } else {
                    dialogTitleString ?: stringResource(R.string.generic_error_title)
                }

            val message =
                if (dialogMessage != null) {
                    // The resource message gets two format arguments: the partial amount and what
                    // remains. For example, proposed 20 and partial 15 pass formatAmount(15) and
                    // formatAmount(5). A plain message string is used unchanged, and with neither
                    // the generic message is shown.
                    stringResource(
                        dialogMessage ?: R.string.generic_error_message,
                        formatAmount(partialEntryAmount),
                        formatAmount(proposedEntryAmount - partialEntryAmount),
                    )
                } else {
                    dialogMessageString ?: stringResource(R.string.generic_error_message)
                }

            // With no optionText, the button gets the default error button text but is hidden
            // through showOptionText.
            val buttonText = stringResource(id = optionText ?: R.string.error_message_button_text)
            val showOptionText = optionText != null
            // Only DISTRIBUTION dialogs get a cancel button, labelled with cancelText when one is
            // set.
            val cancellable = dialogType == DialogType.DISTRIBUTION
            val clickableTextString = clickableText?.let { stringResource(it) }
            val showPayoutRanges = payoutRangeConfig?.arePayoutRangesEnabled
            val cancelTextString = cancelText?.let { stringResource(it) }

            // Dismiss and confirm branch on dialogType, and both end by resetting loading to 0 and
            // 0 and clearing the dialog. The close icon clears first and then follows
            // dialogRedirect. Types not listed in a branch only get that shared cleanup.
            MinoTiaDialog(
                title = title,
                details = message,
                onDismiss = {
                    when (dialogType) {
                        // Declining a DISTRIBUTION offer logs the no-thanks click under contest
                        // changes, toggles the lineup with true and closes the sheet without
                        // resubmitting the remainder.
                        DialogType.DISTRIBUTION -> {
                            viewModel.store.dispatch(
                                PickSlipFinalizeClickEvent(
                                    viewModel.store.getState().sports[viewModel.store.getState().selectedSportKey]?.id,
                                    sportNameFor(
                                        viewModel.store.getState().sports,
                                        viewModel.store.getState().selectedSportKey,
                                    ),
                                    draftGroupId,
                                    eventAction = PickSlipFinalizeEventAction.CLICK_NO_THANKS,
                                    eventSubArea = EventSubArea.CONTEST_CHANGES,
                                ),
                            )
                            viewModel.store.dispatch(
                                ToggleLineup(true),
                            )
                            onCloseSheet()
                        }

                        // Dismissing a contest-changes dialog routes by submitStatus: CLOSE_SHEET
                        // closes the sheet after toggling the lineup, RETURN_TO_REVIEW goes back
                        // to review, and any other status only clears. The submit status is
                        // cleared in every case.
                        DialogType.CONTEST_CHANGES -> {
                            if (submitStatus == SubmitStatus.CLOSE_SHEET) {
                                viewModel.store.dispatch(
                                    ToggleLineup(true),
                                )
                                onCloseSheet()
                            } else if (submitStatus == SubmitStatus.RETURN_TO_REVIEW) {
                                onReturnToReviewPage()
                            }
                            viewModel.store.dispatch(
                                Dismiss,
                            )
                        }

                        // An unconfirmed entry toggles the lineup with false, closes the sheet and
                        // switches the store to the upcoming tab, in that order.
                        DialogType.ENTRY_NOT_CONFIRMED -> {
                            viewModel.store.dispatch(
                                ToggleLineup(false),
                            )
                            onCloseSheet()
                            viewModel.store.dispatch(
                                SetTab(MyPicksTab.UPCOMING),
                            )
                        }

                        // A cancelled draft group refreshes the upcoming tab before closing, so
                        // the list no longer shows stale entries.
                        DialogType.DRAFTGROUP_CANCELLED -> {
                            // Load the my picks upcoming screen
                            viewModel.store.dispatch(
                                LoadAction(
                                    MyPicksTab.UPCOMING,
                                    false,
                                ),
                            )
                            viewModel.store.dispatch(
                                ToggleLineup(true),
                            )
                            onCloseSheet()
                        }

                        else -> {
                            // Do nothing
                        }
                    }
                    viewModel.store.dispatch(
                        SetLoading(0f, 0f),
                    )
                    viewModel.store.dispatch(ClearDialog)
                },
                buttonText = buttonText,
                buttonAction = {
                    when (dialogType) {
                        // Accepting a DISTRIBUTION offer logs the try-again click and resubmits
                        // only the remainder, proposed minus partial, computed in BigDecimal from
                        // each value's string form. For example, 20 and 15 give 5. The sheet stays
                        // open, so the next submitStatus decides what follows.
                        DialogType.DISTRIBUTION -> {
                            viewModel.store.dispatch(
                                PickSlipFinalizeClickEvent(
                                    viewModel.store.getState().sports[viewModel.store.getState().selectedSportKey]?.id,
                                    sportNameFor(
                                        viewModel.store.getState().sports,
                                        viewModel.store.getState().selectedSportKey,
                                    ),
                                    draftGroupId,
                                    eventAction = PickSlipFinalizeEventAction.CLICK_YES_TRY_AGAIN,
                                    eventSubArea = EventSubArea.CONTEST_CHANGES,
                                ),
                            )
                            // Resubmission falls back to draft group 0 when the collected
                            // draftGroupId is null and sends the selected players' draftable ids
                            // in order, without removing duplicates.
                            viewModel.store.dispatch(
                                ResubmitEntry(
                                    draftGroupId ?: 0,
                                    BigDecimal(proposedEntryAmount.toString())
                                        .subtract(BigDecimal(partialEntryAmount.toString())),
                                    selectedPlayers.map { it.draftableId },
                                ),
                            )
                        }

                        // Confirming contest changes routes the same way as dismissing it, adding
                        // an OK click tracking event first.
                        DialogType.CONTEST_CHANGES -> {
                            viewModel.store.dispatch(
                                PickSlipFinalizeClickEvent(
                                    viewModel.store.getState().sports[viewModel.store.getState().selectedSportKey]?.id,
                                    sportNameFor(
                                        viewModel.store.getState().sports,
                                        viewModel.store.getState().selectedSportKey,
                                    ),
                                    draftGroupId,
                                    eventAction = PickSlipFinalizeEventAction.CLICK_OK,
                                    eventSubArea = EventSubArea.CONTEST_CHANGES,
                                ),
                            )
                            if (submitStatus == SubmitStatus.CLOSE_SHEET) {
                                viewModel.store.dispatch(
                                    ToggleLineup(true),
                                )
                                onCloseSheet()
                            } else if (submitStatus == SubmitStatus.RETURN_TO_REVIEW) {
                                onReturnToReviewPage()
                            }
                            viewModel.store.dispatch(
                                Dismiss,
                            )
                        }

                        // Confirming an unconfirmed-entry dialog does the same as dismissing it.
                        DialogType.ENTRY_NOT_CONFIRMED -> {
                            viewModel.store.dispatch(
                                ToggleLineup(false),
                            )
                            onCloseSheet()
                            viewModel.store.dispatch(
                                SetTab(MyPicksTab.UPCOMING),
                            )
                        }

                        // Confirming a draft-group-cancelled dialog matches its dismiss path:
                        // refresh the upcoming tab, toggle the lineup with true, close the sheet.
                        DialogType.DRAFTGROUP_CANCELLED -> {
                            // Load the my picks upcoming screen
                            viewModel.store.dispatch(
                                LoadAction(
                                    MyPicksTab.UPCOMING,
                                    false,
                                ),
                            )
                            viewModel.store.dispatch(
                                ToggleLineup(true),
                            )
                            onCloseSheet()
                        }

                        else -> {
                            // Do nothing
                        }
                    }
                    viewModel.store.dispatch(
                        SetLoading(0f, 0f),
                    )
                    viewModel.store.dispatch(ClearDialog)
                },
                showConfirmButton = showOptionText,
                showCancelButton = cancellable,
                onCloseIconClick = {
                    viewModel.store.dispatch(
                        SetLoading(0f, 0f),
                    )
                    viewModel.store.dispatch(ClearDialog)
                    when (dialogRedirect) {
                        is DialogRedirect.Account -> {
                            // The Account redirect closes the sheet before opening account
                            // settings, so settings does not open on top of it. In the WebView
                            // branch, dialogRedirect is cast explicitly because a delegated
                            // property cannot be smart-cast.
                            viewModel.store.dispatch(
                                ToggleLineup(false),
                            )
                            onCloseSheet()

                            onRedirectToAccountSettings()
                        }

                        is DialogRedirect.WebView ->
                            onNavigateToWebView(
                                (
                                    dialogRedirect
                                        as DialogRedirect.WebView
                                ).url,
                            )

                        else -> {}
                    }
                },
                onTextLinkClick = { url -> onNavigateToWebView(url) },
                cancelButtonText = cancelTextString,
            )
        }
    }

    // The balance is shown as a double, with 0.0 when it is missing. Revising the entry logs the
    // click, clears the dialog and the submit status, then returns to review. Depositing clears
    // the dialog, resets loading, logs the click and opens secure deposit, and leaves the submit
    // status alone.
    if (showInsufficientFundsDialog) {
        InsufficientFundsDialog(
            balance =
            userBalance.value.balance?.toDouble() ?: 0.0,
            entryFees =
            proposedEntryAmount,
            onDismiss = {
                viewModel.store.dispatch(
                    PickSlipFinalizeClickEvent(
                        viewModel.store.getState().sports[viewModel.store.getState().selectedSportKey]?.id,
                        sportNameFor(
                            viewModel.store.getState().sports,
                            viewModel.store.getState().selectedSportKey,
                        ),
                        draftGroupId,
                        eventAction = PickSlipFinalizeEventAction.CLICK_REVISE_ENTRY,
                        eventSubArea = EventSubArea.INSUFFICIENT_FUNDS,
                    ),
                )
                viewModel.store.dispatch(
                    ClearDialog,
                )
                viewModel.store.dispatch(
                    Dismiss,
                )
                onReturnToReviewPage()
            },
            onDepositClicked = {
                viewModel.store.dispatch(
                    ClearDialog,
                )
                viewModel.store.dispatch(
                    SetLoading(
                        0f,
                        0f,
                    ),
                )
                viewModel.store.dispatch(
                    PickSlipFinalizeClickEvent(
                        viewModel.store.getState().sports[viewModel.store.getState().selectedSportKey]?.id,
                        sportNameFor(
                            viewModel.store.getState().sports,
                            viewModel.store.getState().selectedSportKey,
                        ),
                        draftGroupId,
                        eventAction = PickSlipFinalizeEventAction.CLICK_DEPOSIT_NOW,
                        eventSubArea = EventSubArea.INSUFFICIENT_FUNDS,
                    ),
                )
                onNavigateToSecureDeposit()
            },
        )
    }

    // Children are stacked in order: the header at top, a surface-coloured spacer behind the grid,
    // the grid offset below the header, and the sticky confirmation over the bottom.
    Box(modifier = Modifier.background(PickSixColors.background, RectangleShape)) {
        // The clock is collected only while the lifecycle is RESUMED, starting at 0L, so until its
        // first tick the time left equals startingTime. For example, startingTime 1,700,000 with a
        // clock of 1,640,000 leaves 60,000.
        val timeRemaining =
            startingTime -
                viewModel.environment.currentTime
                    .collectAsStateWithLifecycle(0L, minActiveState = Lifecycle.State.RESUMED)
                    .value

        // The header's measured height goes into heightIs each time it is placed. Changing that
        // state recomposes the sheet, which moves the grid and spacer below the header.
        CompetitionStartTime(
            modifier =
            Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter)
                .onGloballyPositioned { coordinates ->
                    heightIs =
                        with(localDensity) {
                            coordinates.size.height.toDp()
                        }
                },
            competitionStartTime = startingTime,
            competitionTimeLeft = timeRemaining,
            competitionTerm = draftGroupSummary[draftGroupId]?.contestsStartingTerm ?: "",
            competitionStartTermSuffix = draftGroupSummary[draftGroupId]?.contestsStartingTermSuffix,
        )

        // The spacer paints the surface card behind the player cards, from below the header and
        // first grid item down to the summary's top. For example, a 40.dp header, a 0.dp first
        // item and a summary at root y 400.dp place it at 40.dp with a height of 360.dp, before
        // padding.
        Spacer(
            modifier =
            Modifier
                .offset(y = heightIs + topOfSummary)
                .padding(PickSixDimens.screenPadding)
                .background(PickSixColors.surface, RoundedCornerShape(PickSixDimens.cornerRadius))
                .height(topOfMainBody - topOfSummary - heightIs)
                .wrapContentHeight(),
        )

        // Cell minimum size comes from gridWidth. The scrollable state's lambda returns every
        // delta it receives, reporting it all as consumed without moving anything.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(gridWidth),
            modifier =
            Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .offset(y = heightIs)
                .padding(start = PickSixDimens.screenPadding, end = PickSixDimens.screenPadding)
                .scrollable(
                    rememberScrollableState { delta -> delta },
                    Orientation.Vertical,
                ),
            verticalArrangement = Arrangement.spacedBy(PickSixDimens.gridSpacing, Alignment.Top),
            horizontalArrangement = Arrangement.spacedBy(PickSixDimens.screenPadding, Alignment.CenterHorizontally),
        ) {
            // This full-width empty item exists only to be measured. Its height becomes
            // topOfSummary for placing the spacer.
            item(span = { GridItemSpan(maxLineSpan) }) {
                // Both densities convert pixels to dp through the local density, which keeps the
                // stored sizes in the same unit as the offsets.
                Box(
                    modifier =
                    Modifier
                        .fillMaxWidth()
                        .onGloballyPositioned { coordinates ->
                            topOfSummary =
                                with(
                                    localDensity,
                                ) {
                                    coordinates.size.height.toDp()
                                }
                        },
                )
            }
            // Each card gets the computed cell width, the measured summary width and the
            // tab-selected indicator detail.
            itemsIndexed(selectedPlayers) { _, player ->
                PickSlipPlayerCard(
                    player = player,
                    cardWidth = gridWidth,
                    availableWidth = widthOfPlayCards,
                    indicatorDetail = indicatorDetail,
                )
            }
            // A full-span spacer forces the summary onto a line of its own after the last card
            // row.
            item(span = { GridItemSpan(maxLineSpan) }) {
                Spacer(modifier = Modifier.fillMaxWidth())
            }
            item(span = { GridItemSpan(maxLineSpan) }) {
                // The summary's placement reports its root y as topOfMainBody and its width as
                // widthOfPlayCards, which feeds gridWidth. Payout height is hoisted through
                // onPayoutHeightChanged into heightPayout, which lives outside the lazy item.
                PickSlipSummary(
                    modifier =
                    Modifier.onGloballyPositioned { coordinates ->
                        with(localDensity) {
                            topOfMainBody = coordinates.positionInRoot().y.toDp()
                            widthOfPlayCards = coordinates.size.width.toDp()
                        }
                    },
                    contestRuleText = contestRuleText,
                    proposedEntryAmount = proposedEntryAmount,
                    entryAmount = entryAmount,
                    arePayoutRangesEnabled = arePayoutRangesEnabled,
                    payoutPackage = payoutPackage.value,
                    payoutHeight = heightPayout,
                    onPayoutHeightChanged = { heightPayout = it },
                    payoutRangeConfig = payoutRangeConfig,
                    selectedPlayers = selectedPlayers,
                    viewModel = viewModel,
                    estimatedPrizingDialogTitle = estimatedPrizingDialogTitle,
                    estimatedDialogContent = estimatedDialogContent,
                    draftGroupId = draftGroupId,
                    onNavigateTotalContests = onNavigateTotalContests,
                )
            }
        }

        // The sticky confirmation is aligned to the bottom of the Box and drawn over the grid.
        Box(modifier = Modifier.align(Alignment.BottomCenter)) {
            // The total shown is proposed plus existing entry amount, and the button text is the
            // balance with a "$" prefix, or "" without one. Submission is valid only when not
            // loading and startTime is still after the wall clock read at this recomposition.
            // After either path, the click dispatches PlayForMore submit tracking with the store's
            // pick slip ids.
            StickyBottomConfirmation(
                PlayForType.PLAY_FOR_MORE,
                proposedEntryAmount + entryAmount,
                stickyButtonText = userBalance.value.balance?.let { "$" + formatBigDecimalAmount(it) } ?: "",
                onStickyButtonClicked = {
                    if (isEmployeePlayEnabled.value) {
                        // With employee play enabled, submission skips the permission check
                        // entirely.
                        myPicksSubmitAction()
                    } else {
                        // A total above zero asks for the paid-entry permission, while a zero
                        // total asks for the free-entry one. For example, 0 proposed plus 0
                        // existing takes the free path. Both requests name MY_PICKS_SUBMIT, so the
                        // permission effect above performs the submit.
                        if (proposedEntryAmount + entryAmount > 0.0) {
                            viewModel.environment.checkPermissions(
                                listOf(
                                    MinoTiaPermissions.ViewMinoTia,
                                    MinoTiaPermissions.AllowPaidMinoTiaEntry,
                                ),
                                CoreFlow.MY_PICKS_SUBMIT,
                            )
                        } else {
                            viewModel.environment.checkPermissions(
                                listOf(
                                    MinoTiaPermissions.ViewMinoTia,
                                    MinoTiaPermissions.AllowFreeMinoTiaEntry,
                                ),
                                CoreFlow.MY_PICKS_SUBMIT,
                            )
                        }
                    }
                    viewModel.store.dispatch(
                        PlayForMoreEvent(
                            EventSubArea.FINALIZE_AND_SUBMIT,
                            PlayForMoreEventAction.CLICK_SUBMIT,
                            draftGroupId = viewModel.store.getState().pickSlip.draftGroupId,
                            lineupKey = viewModel.store.getState().pickSlip.lineupKey,
                            draftableIds = selectedPlayers.map { it.draftableId },
                            entryAmount = proposedEntryAmount,
                        ),
                    )
                },
                stickyButtonCallToAction = stringResource(R.string.submit_button_text, "$" + formatAmount(proposedEntryAmount)),
                loading = isLoading,
                multiplier =
                userBalance.value.bonusBalance.let {
                    // Bonus balance is shown with a "$" prefix only when it is above zero. A null
                    // or zero bonus passes null.
                    if (it != null && it > BigDecimal.ZERO) "$" + formatBigDecimalAmount(it) else null
                },
                nextGameStartTime = progress,
                clockStatus = start,
                buttonSharedColor = PickSixColors.buttonPrimary,
                validForSubmission = !isLoading && startTime > System.currentTimeMillis(),
                playFor = false,
                enableLoginButton = true,
            )
        }
    }
}
