/*
 * Builds the edit-picks screen and the navigation graph that holds it. EditPicks reads many slices
 * of two stores, the pick-experience store and the my-picks store, through select flows collected
 * as lifecycle-aware Compose state. It draws a header with a close icon, a read-only pick slip or
 * a loading indicator, and an update button, and it turns taps into dispatches. When the
 * closeEditPicks flag turns true, the screen refreshes the current tab, may show a success
 * snackbar, pops itself and then reopens the flow named by the destination. editPicksGraph
 * registers this screen as the start route and the board screen as a second route, and both routes
 * share one pick-experience view model.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import android.annotation.SuppressLint
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import com.jalvolia.minotia.R
import com.jalvolia.minotia.model.pickexperience.EditPicksDestination
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.minotia.navigation.DKNavHostController
import com.jalvolia.minotia.mypicks.ui.editpicks.PickSlipReviewComposable
import com.jalvolia.minotia.mypicks.ui.editpicks.EditPicksViewModel as PickExperienceViewModel
import com.jalvolia.redux.select
import com.minotia.model.LineupPlayerDetails
import com.minotia.model.PayoutPackage
import com.minotia.state.DialogType
import com.minotia.ui.dialogs.OutPlayerDialog
import com.minotia.ui.dialogs.MinoTiaDialog
import com.minotia.ui.loadingindicator.BrandedCircularLoadingIndicator
import com.jalvolia.minotia.redux.pickexperience.actions.DialogDismissed as Dismiss
import com.jalvolia.minotia.redux.pickexperience.actions.ErrorDialogState as ShowDialog
import com.jalvolia.minotia.mypicks.redux.actions.ShowSnackbarAction as ShowSnackbar
import com.jalvolia.minotia.mypicks.ui.editpicks.OpenPlayForMore
import com.jalvolia.minotia.mypicks.redux.actions.RefreshTabAction
import com.jalvolia.minotia.mypicks.ui.editpicks.MyPicksAction
import com.minotia.model.PlayerStatPick
import com.jalvolia.minotia.redux.pickexperience.actions.NavigateToEditPicksBoardAction
import com.jalvolia.minotia.redux.pickexperience.actions.SaveLineupAction
import com.jalvolia.minotia.redux.pickexperience.actions.SubmitEditLineup as UpdateLineupAction
import com.minotia.ui.theme.Colors as ThemeColors
import com.minotia.ui.theme.Fonts as ThemeFonts

/**
 * Navigation is passed in as callbacks, so this composable never holds a nav controller. init runs
 * at the start of each entry into composition, ahead of the baseline save.
 */
@SuppressLint("ResourceType")
@Composable
fun EditPicks(
    pickExperienceViewModel: PickExperienceViewModel,
    myPicksViewModel: MyPicksViewModel,
    sportName: String,
    onBackPressed: () -> Unit,
    onNavigateEditPicksBoard: () -> Unit,
    onNavigatePlayerCard: (lineupId: Int, groupId: Int, entryId: Int, playerId: Int) -> Unit,
    onNavigateToSweatExperience: (contestId: String) -> Unit,
    onNavigateToWebView: (url: String) -> Unit,
    onNavigateToPlayForMoreBottomSheet: () -> Unit,

    init : () -> Unit = {

    }
) {
    // A single scope is passed to every select call below and is cancelled when this composable
    // leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // collectAsStateWithLifecycle collects each selected flow only while the lifecycle is at least
    // STARTED, and exposes it as Compose state.
    val lineupSummaryStatus by pickExperienceViewModel.store.stateFlow.select(coroutineScope) {
        LineupSummaryStatusSelector(it)
    }.collectAsStateWithLifecycle()
    val picksRemaining by pickExperienceViewModel.store.stateFlow.select(coroutineScope) {
        PicksRemainingSelector(it)
    }.collectAsStateWithLifecycle()
    val updateButtonEnabled by pickExperienceViewModel.store.stateFlow.select(coroutineScope) {
        UpdateButtonEnabledSelector(it)
    }.collectAsStateWithLifecycle()
    val isLoading by pickExperienceViewModel.store.stateFlow.select(coroutineScope) {
        IsLoadingSelector(it)
    }.collectAsStateWithLifecycle()
    val submitLoading by pickExperienceViewModel.store.stateFlow.select(coroutineScope) {
        SubmitLoadingSelector(it)
    }.collectAsStateWithLifecycle()
    val draftableIds by pickExperienceViewModel.store.stateFlow.select(coroutineScope) {
        DraftableIdsSelector(it)
    }.collectAsStateWithLifecycle()
    // This key is used to look up lineups in both my-picks maps, and it is passed with the
    // draftable ids when the lineup is submitted.
    val userLineupKey by pickExperienceViewModel.store.stateFlow.select(coroutineScope) {
        UserLineupKeySelector(it)
    }.collectAsStateWithLifecycle()
    // This flag drives the close effect below. Only a true value acts.
    val closeEditPicks by pickExperienceViewModel.store.stateFlow.select(coroutineScope) {
        CloseEditPicksSelector(it)
    }.collectAsStateWithLifecycle()
    val dialogState by pickExperienceViewModel.store.stateFlow.select(coroutineScope) {
        it.dialog
    }.collectAsStateWithLifecycle()
    // Decides whether the success snackbar is shown on close and which follow-up flow, sweat
    // experience or play-for-more, is reopened.
    val destination by pickExperienceViewModel.store.stateFlow.select(coroutineScope) {
        DestinationSelector(it)
    }.collectAsStateWithLifecycle()
    // The string is resolved here because stringResource is composable and cannot be called inside
    // the LaunchedEffect coroutine that uses it.
    val snackBarSuccessMessage = stringResource(R.string.edit_picks_success_snackbar)
    val startTime by pickExperienceViewModel.store.stateFlow.select(coroutineScope) {
        StartTimeSelector(it)
    }.collectAsStateWithLifecycle()
    val countDown by myPicksViewModel.store.stateFlow.select(coroutineScope) {
        emptyMap<Int?, Long>()
    }.collectAsStateWithLifecycle()
    // Chooses which summaries the next selector reads and which tab is refreshed on close.
    val tab by myPicksViewModel.store.stateFlow.select(coroutineScope) {
        it.tab
    }.collectAsStateWithLifecycle()

    // Any tab other than UPCOMING reads the live summaries.
    val draftGroupSummary by myPicksViewModel.store.stateFlow.select(coroutineScope) {
        if (tab == MyPicksTab.UPCOMING) it.lineupsState.upcoming.pickGroupSummaries else it.lineupsState.live.pickGroupSummaries
    }.collectAsStateWithLifecycle()
    val draftGroupId by pickExperienceViewModel.store.stateFlow.select(coroutineScope) {
        it.editState.draftGroupId
    }.collectAsStateWithLifecycle()

    // Upcoming lineups win over live ones. If a key is in both maps, the upcoming title is used. A
    // key in neither map gives an empty string.
    val minimumPlayRequirementLinkTitle by myPicksViewModel.store.stateFlow.select(coroutineScope) {
        if (it.upcomingLineups.containsKey(userLineupKey)) it.upcomingLineups[userLineupKey]!!.minimumPlayRequirementLinkTitle else
            it.liveLineups[userLineupKey]?.minimumPlayRequirementLinkTitle ?: ""
    }.collectAsStateWithLifecycle()

    // Uses the same lookup order as the title, so the out-player dialog's link and its link text
    // come from the same lineup.
    val minimumPlayRequirementLink by myPicksViewModel.store.stateFlow.select(coroutineScope) {
        if (it.upcomingLineups.containsKey(userLineupKey)) it.upcomingLineups[userLineupKey]!!.minimumPlayRequirementLink else
            it.liveLineups[userLineupKey]?.minimumPlayRequirementLink ?: ""
    }.collectAsStateWithLifecycle()

    // Only the SWEAT_EXPERIENCE destination navigates. The id it passes is the userLineupKey read
    // from the store's current state, not the collected value.
    fun reopenSweatExperience() {
        if (destination == EditPicksDestination.SWEAT_EXPERIENCE) {
            onNavigateToSweatExperience(pickExperienceViewModel.store.state.editState.userLineupKey)
        }
    }

    // Acts only for PLAY_FOR_MORE with a non-null draft group. Lineup data is taken from upcoming
    // lineups only.
    fun reopenPlayForMore() {
        if (destination == EditPicksDestination.PLAY_FOR_MORE && draftGroupId != null) {
            // This is a one-time read of the store's state at call time, not a collected flow.
            val userLineups = myPicksViewModel.store.state.upcomingLineups
            // A key missing from upcoming lineups yields empty details, an entry amount of 0.0, a
            // start time of 0 and PayoutPackage(0). The package is sized by pick count, so a
            // three-pick lineup gives PayoutPackage(3).
            myPicksViewModel.store.dispatch(
                OpenPlayForMore(
                    draftGroupId = draftGroupId,
                    userLineupKey = userLineupKey,
                    lineupDetails = userLineups[userLineupKey]?.lineupPlayerDetails ?: listOf(),
                    contestEntryAmount = userLineups[userLineupKey]?.totalEntryAmount?.toDouble() ?: 0.0,
                    contestStartTime = userLineups[userLineupKey]?.startTimeUTC?.time ?: 0L,
                    contestPayoutPackage = PayoutPackage(userLineups[userLineupKey]?.lineupPlayerDetails?.size ?: 0)
                )
            )
            // The sheet is opened only after OpenPlayForMore has been dispatched to the my-picks
            // store.
            onNavigateToPlayForMoreBottomSheet()
        }
    }

    // Maps each key in the current selection to its player details. Keys missing from
    // playersByPickKey are dropped, so this list can be shorter than the selection. It feeds the
    // out-player check and the dialog message.
    val userLineup by pickExperienceViewModel.store.stateFlow.select(coroutineScope) {
        it.selection.entries.keys.mapNotNull { key -> it.pickExperienceDetails.playersByPickKey[key] }
    }.collectAsStateWithLifecycle()

    // Runs once per entry into this composition (again on return from the board, so only a lineup
    // with no baseline yet is saved as its baseline), with draft group 0 when no play is loaded yet.
    LaunchedEffect(Unit) {
        init()
        if (pickExperienceViewModel.store.state.editState.selectedEntries.isEmpty()) pickExperienceViewModel.store.dispatch(SaveLineupAction(draftableIds.toList(), draftGroupId ?: 0))
    }

    // The effect is keyed on the flag, so it restarts whenever the flag changes. Order matters
    // here. The tab refresh and any snackbar are dispatched first, then this screen pops, and only
    // after that is a follow-up flow opened on top of the screen below.
    LaunchedEffect(key1 = closeEditPicks) {
        if (closeEditPicks) {
            val selectionId = pickExperienceViewModel.store.state.editState.userLineupKey
            val selectedPicksDetails = pickExperienceViewModel.store.state.selection.entries.values.map {
                pickExperienceViewModel.store.state.lineup.playerStats.find { p -> p.key == it.key }?.toLineupPlayerDetails(it.status)
                    ?: pickExperienceViewModel.store.state.pickExperienceDetails.playersByPickKey[it.key]
                    ?: LineupPlayerDetails()
            }

            // Refreshes the current tab, upcoming or live, in the my-picks store.
            myPicksViewModel.store.dispatch(
                RefreshTabAction(
                    tab,

                )
            )

            // The snackbar is queued only when no follow-up destination is set. A sweat or
            // play-for-more close shows none.
            if (destination == EditPicksDestination.NONE) {
                myPicksViewModel.store.dispatch(
                    ShowSnackbar(
                        message = snackBarSuccessMessage,
                        duration = androidx.compose.material.SnackbarDuration.Short
                    )
                )
            }
            // At most one of the two reopen calls acts, because each one checks a different
            // destination.
            onBackPressed()
            reopenSweatExperience()
            reopenPlayForMore()
        }
    }

    // The saved picks are iterated, and a pick added to the current lineup without changing any
    // saved pick is also treated as an unsaved change. Example: saved {A=1}, current {A=1, B=2}
    // counts as a change, as does current {A=2}.
    val unsavedChangesDialogAction = {
        // Changes exist when any saved pick is missing from the current picks or has another value,
        // or when the number of current picks differs from the saved ones
        val unsavedChangesExist = !(pickExperienceViewModel.store.state.editState.selectedEntries.all {
                // Reads the store's state each time it is called rather than the collected values,
                // so a tap sees the latest selection and baseline.
                pickExperienceViewModel.store.state.selection.entries.containsKey(it.key) && pickExperienceViewModel.store.state.selection.entries[it.key]?.status == it.status
        }) || pickExperienceViewModel.store.state.selection.entries.size != pickExperienceViewModel.store.state.editState.selectedEntries.size

        if (unsavedChangesExist) {
            // The primary button only closes the dialog; the secondary one (and dismissing)
            // clears the dialog and leaves the screen.
            pickExperienceViewModel.store.dispatch(
                ShowDialog(
                    titleRes = R.string.edit_picks_unsaved_changes_dialog_title,
                    messageRes = R.string.edit_picks_unsaved_changes_dialog_desc,
                    confirmButtonText = R.string.edit_picks_unsaved_changes_dialog_button2,
                    negativeButtonRes = R.string.edit_picks_unsaved_changes_dialog_button1,
                    onDismiss = {
                        pickExperienceViewModel.store.dispatch(Dismiss)
                        onBackPressed()
                        reopenSweatExperience()
                    }
                )
            )
        } else {
            // With no changes the screen is left at once. Only the sweat experience can be
            // reopened on this path; play-for-more is not.
            onBackPressed()
            reopenSweatExperience()
        }
    }

    // Dialogs are drawn only while the store's dialog state is visible. OUT_PLAYER gets its own
    // dialog, and every other type gets the generic dialog.
    if (dialogState.isVisible) {
        if (dialogState.type == DialogType.OUT_PLAYER) {
            // These strings are resolved in composition and passed to format, which is called on
            // the list of out-player names.
            val singlePlayerDialogDetail =
                stringResource(R.string.single_out_player_edit_pick_dialog_detail)
            val multiPlayerDialogDetail = stringResource(R.string.multi_out_player_dialog_detail)
            val multiPlayerNoStatusDialogDetail =
                stringResource(R.string.multi_out_player_no_status_dialog_detail)
            val multiPlayerStatusFormat = stringResource(R.string.multi_out_player_status_format)

            // Confirming and dismissing both dispatch SaveLineupAction with the current draftable
            // ids, using draft group 0 when none is set. This is the same action the launch effect
            // dispatches. The message is built from the display names of players in userLineup
            // that are disabled and swappable.
            OutPlayerDialog(
                actionReceiver = { action ->
                    pickExperienceViewModel.store.dispatch(action)
                },
                dialogTitle = R.string.out_status_dialog_title,
                dialogMessageString = userLineup.filter { PlayerStatPick.isDisabledAndSwappable(it.draftableStatLine) }.map { it.fullPlayerDetail.displayName }.format(
                    sportName,
                    minimumPlayRequirementLinkTitle,
                    singlePlayerDialogDetail,
                    multiPlayerDialogDetail,
                    multiPlayerNoStatusDialogDetail,
                    multiPlayerStatusFormat
                ),
                dialogAction = {
                    pickExperienceViewModel.store.dispatch(
                        SaveLineupAction(draftableIds.toList(), draftGroupId ?: 0)
                    )
                },
                dialogActionText = dialogState.positiveButtonRes,
                dialogOnDismiss = {
                    pickExperienceViewModel.store.dispatch(
                        SaveLineupAction(draftableIds.toList(), draftGroupId ?: 0)
                    )
                },
                dialogLink = minimumPlayRequirementLink,
                onNavigateFRCLinkClicked = onNavigateToWebView,
                dialogLinkText = minimumPlayRequirementLinkTitle

            )

        } else {
            // Missing title or message resources fall back to empty text. The cancel text falls
            // back to a generic string, but the cancel button is shown only when negativeButtonRes
            // is set.
            MinoTiaDialog(
                title = dialogState.titleRes?.let { stringResource(it) } ?: "",
                details = dialogState.messageRes?.let { stringResource(it) } ?: "",
                buttonText = dialogState.positiveButtonRes?.let { stringResource(it) }, buttonAction = {
                    if (dialogState.type == DialogType.ENTRY_WITHDRAWN) {
                        // For ENTRY_WITHDRAWN, the button leaves the screen before Dismiss is
                        // dispatched. Other types only dispatch Dismiss.
                        onBackPressed()
                        reopenSweatExperience()
                    }
                    pickExperienceViewModel.store.dispatch(Dismiss)
                },
                cancelButtonText = dialogState.negativeButtonRes?.let { stringResource(it) } ?: stringResource(id = R.string.error_message_button_text),
                onDismiss = dialogState.onDismiss ?: {
                    // This fallback runs only when the dialog state carries no onDismiss of its
                    // own. The unsaved-changes dialog supplies one.
                    if (dialogState.type == DialogType.ENTRY_WITHDRAWN) {
                        onBackPressed()
                        reopenSweatExperience()
                    }
                    pickExperienceViewModel.store.dispatch(Dismiss)
                },
                showCancelButton = dialogState.negativeButtonRes != null
            )
        }
    }

    // System back runs the same unsaved-changes check as the close icon, so it never pops the
    // screen directly.
    BackHandler {
        unsavedChangesDialogAction()
    }

    // The layout is a 48dp header with a centered title and a trailing close icon, then a divider,
    // then a content box in which the update button overlays the bottom of the slip.
    Column(modifier = Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(ThemeColors.headerBackground)
                .height(48.dp)) {
            // An unspecified tint leaves the drawable's own colors untouched. The empty content
            // description gives the icon no spoken label.
            IconButton(
                onClick = unsavedChangesDialogAction,
                modifier = Modifier.align(Alignment.CenterEnd),
                content = {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_x_close),
                        contentDescription = "",
                        tint = Color.Unspecified
                    )
                },
            )
            Text(
                text = stringResource(R.string.edit_picks_screen_title),
                modifier = Modifier.align(Alignment.Center),
                style = TextStyle(
                    color = ThemeColors.textPrimary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = ThemeFonts.primary,
                    lineHeight = 16.sp
                )
            )
        }
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = ThemeColors.divider
        )
        Box(modifier = Modifier.background(ThemeColors.background).fillMaxSize()) {
            // While loading, the slip is replaced by the indicator, but the update button is still
            // drawn. The !isLoading term keeps it disabled.
            if (isLoading) {
                BrandedCircularLoadingIndicator(modifier = Modifier.align(Alignment.Center))
            } else {
                // The slip is read-only. Its back action first dispatches
                // NavigateToEditPicksBoardAction and then routes to the board. The starting term
                // is empty text when no summary exists for the draft group, which includes a null
                // id.
                PickSlipReviewComposable(
                    pickExperienceViewModel = pickExperienceViewModel,
                    onNavigateBack = {
                        pickExperienceViewModel.store.dispatch(
                            NavigateToEditPicksBoardAction
                        )
                        onNavigateEditPicksBoard()
                    },
                    onNavigatePlayerCard = onNavigatePlayerCard,
                    allowEdit = false,
                    startTime = startTime,
                    countDown = countDown[draftGroupId],
                    contestsStartingTerm = draftGroupSummary[draftGroupId]?.getContestsStartingTerm() ?: ""
                )
            }

            // The button is enabled only when the store allows an update and nothing is loading.
            EditPicksUpdateButton(
                updateButtonEnabled && !isLoading,
                lineupSummaryStatus,
                picksRemaining,
                submitLoading,
                isLoading,
                Modifier.align(Alignment.BottomCenter),
                {
                    // Any disabled-and-swappable player blocks the submit and shows the out-player
                    // dialog instead; confirming that dialog saves the lineup rather than
                    // submitting it. In both branches, UpdateLineupClick is then dispatched to the
                    // my-picks store.
                    if (userLineup.any { PlayerStatPick.isDisabledAndSwappable(it.draftableStatLine) }) {
                        pickExperienceViewModel.store.dispatch(
                            ShowDialog(
                                DialogType.OUT_PLAYER, titleRes = null, messageRes = null,
                                confirmButtonText = R.string.out_status_dialog_button
                            )
                        )
                    } else {
                        // Submits the lineup key with the current draftable ids. The close effect
                        // above runs only once closeEditPicks turns true in the store.
                        pickExperienceViewModel.store.dispatch(
                            UpdateLineupAction(
                                userLineupKey,
                                draftableIds
                            )
                                // The middleware dispatches the outcome (SetEditLineupError) on this store.

                        )
                    }
                    myPicksViewModel.store.dispatch(MyPicksAction.UpdateLineupClick)
                }
            )
        }
    }
}

/**
 * Both routes receive the same editPicksViewModel instance, so picks changed on the board are in
 * the store the edit screen reads after popping back.
 */
fun NavGraphBuilder.editPicksGraph(
    navController: DKNavHostController,
    editPicksViewModel: PickExperienceViewModel,
    myPicksViewModel: MyPicksViewModel,
    statPillsListState: LazyListState,
    isPillsMenuOpen: Boolean,

    updateLayoutSize: () -> Unit,
    dropDownPillClickedAction: () -> Unit,
    onPillClick: (Int, Int) -> Unit,

    onNavigateToSweatExperience: (String) -> Unit,
    onNavigateToWebView: (url: String) -> Unit,
    onNavigateToPlayForMoreBottomSheet: () -> Unit,
    init: () -> Unit
) {
    // Navigating to the "edit-picks-graph" route opens its start destination, "edit-picks".
    navigation(
        startDestination = "edit-picks",
        route = "edit-picks-graph",
    ) {
        // sportName is read once, when this route is composed, and only from upcoming lineups. It
        // is empty when the key is absent there, for example for a live lineup.
        composable("edit-picks") {
            EditPicks(
                pickExperienceViewModel = editPicksViewModel,
                myPicksViewModel = myPicksViewModel,
                onBackPressed = {
                    navController.popBackStack()
                },
                onNavigatePlayerCard = { lineupId, groupId, entryId, playerId ->
                    NavigateToPlayerCardAction(navController)(lineupId, groupId, entryId, playerId)
                },
                onNavigateEditPicksBoard = {
                    navController.navigate("editpicksboardscreen")
                },
                onNavigateToSweatExperience = onNavigateToSweatExperience,
                onNavigateToWebView = onNavigateToWebView,
                onNavigateToPlayForMoreBottomSheet = onNavigateToPlayForMoreBottomSheet,
                sportName = myPicksViewModel.store.state.upcomingLineups[editPicksViewModel.store.state.editState.userLineupKey]?.sportLeagueKey.orEmpty(),
                init = init,
            )
        }

        // On the board, the filter, glossary and search callbacks do nothing. The board is opened
        // with no focused player, and its back action pops back to the edit screen.
        composable("editpicksboardscreen") {
            EditPicksBoard(
                viewModel = editPicksViewModel,
                statPillsListState = statPillsListState,
                sportName = myPicksViewModel.store.state.upcomingLineups[editPicksViewModel.store.state.editState.userLineupKey]?.sportLeagueKey.orEmpty(),
                focusedPlayerId = null,
                // The page loads into the host's web view store, which the app's web view route shows.
                webViewViewModel = androidx.hilt.navigation.compose.hiltViewModel(androidx.compose.ui.platform.LocalContext.current as androidx.activity.ComponentActivity),
                showDraftGroupPlayerPoolIndicator = isPillsMenuOpen, onNavigateToWebView = { navController.navigate("minotia/webview") }, onNavigateFilterBottomsheet = {}, onNavigateGlossaryBottomsheet = {},
                onNavigateToSearch = {}, onNavigatePlayerCard = NavigateToPlayerCardAction(navController),
                onBackPressed = {
                    navController.popBackStack()
                },
            )
        }
    }
}
