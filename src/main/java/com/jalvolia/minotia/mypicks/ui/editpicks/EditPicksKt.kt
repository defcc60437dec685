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
import com.jalvolia.minotia.ui.pickslip.PickSlipReviewComposable
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.select
import com.minotia.model.LineupPlayerDetails
import com.minotia.model.PayoutPackage
import com.minotia.state.DialogType
import com.minotia.ui.dialogs.OutPlayerDialog
import com.minotia.ui.dialogs.MinoTiaDialog
import com.minotia.ui.loadingindicator.BrandedCircularLoadingIndicator
import dialogs.Dismiss
import dialogs.ShowDialog
import dialogs.ShowSnackbar
import mypicks.OpenPlayForMore
import mypicks.UpdateLineupDetailsAction
import mypicksactions.MyPicksAction
import outplayers.format
import pickexperience.NavigateToEditPicksBoardAction
import pickexperience.SaveLineupAction
import pickexperience.UpdateLineupAction
import theme.ThemeColors
import theme.ThemeFonts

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
    val coroutineScope = rememberCoroutineScope()

    val lineupSummaryStatus by pickExperienceViewModel.store.stateFlow.select(coroutineScope) {
        it.lineupSummaryStatus
    }.collectAsStateWithLifecycle()
    val picksRemaining by pickExperienceViewModel.store.stateFlow.select(coroutineScope) {
        it.picksRemaining
    }.collectAsStateWithLifecycle()
    val updateButtonEnabled by pickExperienceViewModel.store.stateFlow.select(coroutineScope) {
        it.updateButtonEnabled
    }.collectAsStateWithLifecycle()
    val isLoading by pickExperienceViewModel.store.stateFlow.select(coroutineScope) {
        it.isLoading
    }.collectAsStateWithLifecycle()
    val submitLoading by pickExperienceViewModel.store.stateFlow.select(coroutineScope) {
        it.submitLoading
    }.collectAsStateWithLifecycle()
    val draftableIds by pickExperienceViewModel.store.stateFlow.select(coroutineScope) {
        it.draftableIds
    }.collectAsStateWithLifecycle()
    val userLineupKey by pickExperienceViewModel.store.stateFlow.select(coroutineScope) {
        it.userLineupKey
    }.collectAsStateWithLifecycle()
    val closeEditPicks by pickExperienceViewModel.store.stateFlow.select(coroutineScope) {
        it.closeEditPicks
    }.collectAsStateWithLifecycle()
    val dialogState by pickExperienceViewModel.store.stateFlow.select(coroutineScope) {
        it.dialogState
    }.collectAsStateWithLifecycle()
    val destination by pickExperienceViewModel.store.stateFlow.select(coroutineScope) {
        it.destination
    }.collectAsStateWithLifecycle()
    val snackBarSuccessMessage = stringResource(R.string.edit_picks_success_snackbar)
    val startTime by pickExperienceViewModel.store.stateFlow.select(coroutineScope) {
        it.startTime
    }.collectAsStateWithLifecycle()
    val countDown by myPicksViewModel.store.stateFlow.select(coroutineScope) {
        it.countDown
    }.collectAsStateWithLifecycle()
    val tab by myPicksViewModel.store.stateFlow.select(coroutineScope) {
        it.tab
    }.collectAsStateWithLifecycle()

    // The summary map is picked by the current tab. Because tab is read from outer state inside
    // the selector, it is only re-evaluated when this store emits.
    val draftGroupSummary by myPicksViewModel.store.stateFlow.select(coroutineScope) {
        if (tab == MyPicksTab.UPCOMING) it.upcomingSummary else it.liveSummary
    }.collectAsStateWithLifecycle()
    val draftGroupId by pickExperienceViewModel.store.stateFlow.select(coroutineScope) {
        it.play?.draftGroupId
    }.collectAsStateWithLifecycle()

    val minimumPlayRequirementLinkTitle by myPicksViewModel.store.stateFlow.select(coroutineScope) {
        // Upcoming lineups take precedence over live ones for the same key. The !! cannot fail
        // because containsKey was checked first, unless the map holds a null value. An empty
        // string means no lineup is found in either map.
        if (it.upcomingLineups.containsKey(userLineupKey)) it.upcomingLineups[userLineupKey]!!.minimumPlayRequirementLinkTitle else
            it.liveLineups[userLineupKey]?.minimumPlayRequirementLinkTitle ?: ""
    }.collectAsStateWithLifecycle()

    val minimumPlayRequirementLink by myPicksViewModel.store.stateFlow.select(coroutineScope) {
        if (it.upcomingLineups.containsKey(userLineupKey)) it.upcomingLineups[userLineupKey]!!.minimumPlayRequirementLink else
            it.liveLineups[userLineupKey]?.minimumPlayRequirementLink ?: ""
    }.collectAsStateWithLifecycle()

    fun reopenSweatExperience() {
        if (destination == EditPicksDestination.SWEAT_EXPERIENCE) {
            onNavigateToSweatExperience(pickExperienceViewModel.store.state.selection.id)
        }
    }

    // Does nothing without a draft group id. Values from a lineup missing from upcomingLineups
    // fall back to an empty list, 0.0, 0L and a payout package built for zero players. Only
    // upcoming lineups are read here, never live ones.
    fun reopenPlayForMore() {
        if (destination == EditPicksDestination.PLAY_FOR_MORE && draftGroupId != null) {
            val userLineups = myPicksViewModel.store.state.upcomingLineups
            myPicksViewModel.store.dispatch(
                OpenPlayForMore(
                    draftGroupId = draftGroupId,
                    userLineupKey = userLineupKey,
                    lineupDetails = userLineups[userLineupKey]?.lineupPlayerDetails ?: listOf(),
                    contestEntryAmount = userLineups[userLineupKey]?.totalEntryAmount?.toDouble() ?: 0.0,
                    contestStartTime = userLineups[userLineupKey]?.startTimeUTC?.time ?: 0L,
                    contestPayoutPackage = PayoutPackage.create(userLineups[userLineupKey]?.lineupPlayerDetails?.size ?: 0, userLineups[userLineupKey]?.payouts ?: listOf())
                )
            )
            onNavigateToPlayForMoreBottomSheet()
        }
    }

    val userLineup by pickExperienceViewModel.store.stateFlow.select(coroutineScope) {
        it.currentLineup.picks.values
    }.collectAsStateWithLifecycle()

    // Runs once per entry into this composition. The current draftable ids are saved as a
    // baseline, with draft group 0 when no play is loaded yet.
    LaunchedEffect(Unit) {
        init()
        pickExperienceViewModel.store.dispatch(SaveLineupAction(draftableIds.toList(), draftGroupId ?: 0))
    }

    // Runs again whenever closeEditPicks changes, but acts only once it turns true. The lineup
    // details are pushed to the my-picks store before navigating, so the list shown after the pop
    // already has the edited picks.
    LaunchedEffect(key1 = closeEditPicks) {
        if (closeEditPicks) {
            val selectionId = pickExperienceViewModel.store.state.selection.id
            // Each current pick is resolved from the board player with the same key first, then
            // from the saved selection details, and finally an empty LineupPlayerDetails. This way
            // a pick whose player has left the board still yields one entry, and the result has as
            // many items as there are picks.
            val selectedPicksDetails = pickExperienceViewModel.store.state.currentLineup.picks.values.map {
                pickExperienceViewModel.store.state.board.players.find { p -> p.key == it.key }?.toLineupPlayerDetails(it.value)
                    ?: pickExperienceViewModel.store.state.selection.details[it.key]
                    ?: LineupPlayerDetails()
            }

            myPicksViewModel.store.dispatch(
                UpdateLineupDetailsAction(
                    selectionId,
                    selectedPicksDetails
                )
            )

            // The success snackbar is shown only when no follow-up screen is reopened. For
            // SWEAT_EXPERIENCE or PLAY_FOR_MORE the user lands on that screen instead.
            if (destination == EditPicksDestination.NONE) {
                myPicksViewModel.store.dispatch(
                    ShowSnackbar(
                        true,
                        snackBarSuccessMessage
                    )
                )
            }
            // The edit screen is popped before the follow-up screens open, so they are pushed on
            // top of the screen below it rather than on top of edit picks.
            onBackPressed()
            reopenSweatExperience()
            reopenPlayForMore()
        }
    }

    // Only the saved picks are iterated. A pick added to the current lineup without changing any
    // saved pick is not treated as an unsaved change. Example: saved {A=1}, current {A=1, B=2}
    // counts as no change, while current {A=2} counts as a change.
    val unsavedChangesDialogAction = {
        // Changes exist when any saved pick is missing from the current picks or has another value
        val unsavedChangesExist = !(pickExperienceViewModel.store.state.selection.lineup.all {
                pickExperienceViewModel.store.state.currentLineup.picks.containsKey(it.key) && pickExperienceViewModel.store.state.currentLineup.picks[it.key]?.value == it.value
        })

        if (unsavedChangesExist) {
            // Both buttons use the same text resource. Only the primary action leaves the screen,
            // and it clears the dialog before popping.
            pickExperienceViewModel.store.dispatch(
                ShowDialog(
                    title = R.string.edit_picks_unsaved_changes_dialog_title,
                    body = R.string.edit_picks_unsaved_changes_dialog_desc,
                    primaryButtonText = R.string.edit_picks_unsaved_changes_dialog_button1,
                    secondaryButtonText = R.string.edit_picks_unsaved_changes_dialog_button1,
                    primaryButtonAction = {
                        pickExperienceViewModel.store.dispatch(Dismiss)
                        onBackPressed()
                        reopenSweatExperience()
                    }
                )
            )
        } else {
            // With no changes the screen closes right away. Play-for-more is never reopened on
            // this path, only the sweat experience.
            onBackPressed()
            reopenSweatExperience()
        }
    }

    // An OUT_PLAYER dialog lists the names of every current pick flagged as out. Both of its
    // buttons save the lineup again rather than leaving the screen.
    if (dialogState.visible) {
        if (dialogState.type == DialogType.OUT_PLAYER) {
            val singlePlayerDialogDetail =
                stringResource(R.string.single_out_player_edit_pick_dialog_detail)
            val multiPlayerDialogDetail = stringResource(R.string.multi_out_player_dialog_detail)
            val multiPlayerNoStatusDialogDetail =
                stringResource(R.string.multi_out_player_no_status_dialog_detail)
            val multiPlayerStatusFormat = stringResource(R.string.multi_out_player_status_format)

            OutPlayerDialog(
                dispatch = { action ->
                    pickExperienceViewModel.store.dispatch(action)
                },
                titleResId = R.string.out_status_dialog_title,
                body = userLineup.filter { it.isOut }.map { it.name }.format(
                    sportName,
                    minimumPlayRequirementLinkTitle,
                    singlePlayerDialogDetail,
                    multiPlayerDialogDetail,
                    multiPlayerNoStatusDialogDetail,
                    multiPlayerStatusFormat
                ),
                primaryButtonAction = {
                    pickExperienceViewModel.store.dispatch(
                        SaveLineupAction(draftableIds.toList(), draftGroupId ?: 0)
                    )
                },
                secondaryButtonTextId = dialogState.secondaryButtonText,
                secondaryButtonAction = {
                    pickExperienceViewModel.store.dispatch(
                        SaveLineupAction(draftableIds.toList(), draftGroupId ?: 0)
                    )
                },
                dialogLink = minimumPlayRequirementLink,
                onDialotCtaClicked = onNavigateToWebView,
                linkText = minimumPlayRequirementLinkTitle

            )

        } else {
            // A missing title or body shows as empty text. The secondary button is shown only when
            // a text resource is set, and the error button text is a fallback that is otherwise
            // never seen.
            MinoTiaDialog(
                dialogTitle = dialogState.title?.let { stringResource(it) } ?: "",
                bodyText = dialogState.body?.let { stringResource(it) } ?: "",
                primaryButtonAction = {
                    if (dialogState.type == DialogType.ENTRY_WITHDRAWN) {
                        onBackPressed()
                        reopenSweatExperience()
                    }
                    pickExperienceViewModel.store.dispatch(Dismiss)
                },
                secondaryButtonText = dialogState.secondaryButtonText?.let { stringResource(it) } ?: stringResource(id = R.string.error_message_button_text),
                secondaryButtonAction = dialogState.secondaryButtonAction ?: {
                    if (dialogState.type == DialogType.ENTRY_WITHDRAWN) {
                        onBackPressed()
                        reopenSweatExperience()
                    }
                    pickExperienceViewModel.store.dispatch(Dismiss)
                },
                isSecondaryButtonVisible = dialogState.secondaryButtonText != null
            )
        }
    }

    // The system back gesture goes through the same unsaved-changes check as the close icon.
    BackHandler {
        unsavedChangesDialogAction()
    }

    Column(modifier = Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(ThemeColors.headerBackground)
                .height(48.dp)) {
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
            if (isLoading) {
                BrandedCircularLoadingIndicator(modifier = Modifier.align(Alignment.Center))
            } else {
                // allowEdit is false. Changing picks happens only on the board screen, which is
                // reached through onNavigateBack after first dispatching
                // NavigateToEditPicksBoardAction.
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
                    contestsStartingTerm = draftGroupSummary[draftGroupId]?.contestsStartingTerm ?: ""
                )
            }

            // Disabled while loading, even if the store reports the button as enabled.
            EditPicksUpdateButton(
                updateButtonEnabled && !isLoading,
                lineupSummaryStatus,
                picksRemaining,
                submitLoading,
                isLoading,
                Modifier.align(Alignment.BottomCenter),
                {
                    // When any pick is out, the OUT_PLAYER dialog is shown instead of submitting
                    // the update. UpdateLineupClick is dispatched to the my-picks store on both
                    // branches, so it fires even when no update is sent.
                    if (userLineup.any { it.isOut }) {
                        pickExperienceViewModel.store.dispatch(
                            ShowDialog(
                                DialogType.OUT_PLAYER,
                                primaryButtonText = R.string.out_status_dialog_button
                            )
                        )
                    } else {
                        pickExperienceViewModel.store.dispatch(
                            UpdateLineupAction(
                                draftableIds,
                                userLineupKey
                            ) { action ->
                                pickExperienceViewModel.store.dispatch(action)
                            }
                        )
                    }
                    myPicksViewModel.store.dispatch(MyPicksAction.UpdateLineupClick)
                }
            )
        }
    }
}

/**
 * Builds the nested graph. "edit-picks" is the start destination, and the board screen is pushed
 * above it. Both screens share the same PickExperienceViewModel, so edits made on the board are
 * visible on return.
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
    navigation(
        startDestination = "edit-picks",
        route = "edit-picks-graph",
    ) {
        composable("edit-picks") {
            EditPicks(
                pickExperienceViewModel = editPicksViewModel,
                myPicksViewModel = myPicksViewModel,
                onBackPressed = {
                    navController.popBackStack()
                },
                onNavigatePlayerCard = { lineupId, groupId, entryId, playerId ->
                    navController.navigateToPlayerCard(lineupId, groupId, entryId, playerId)
                },
                onNavigateEditPicksBoard = {
                    navController.navigate("editpicksboardscreen")
                },
                onNavigateToSweatExperience = onNavigateToSweatExperience,
                onNavigateToWebView = onNavigateToWebView,
                onNavigateToPlayForMoreBottomSheet = onNavigateToPlayForMoreBottomSheet,
                sportName = editPicksViewModel.store.state.sportName,
                init = init,
            )
        }

        composable("editpicksboardscreen") {
            EditPicksBoardScreen(
                pickExperienceViewModel = editPicksViewModel,
                pillsListState = statPillsListState,
                updateLayoutSize = updateLayoutSize,
                onPillClicked = onPillClick,
                dropdownMenuOpen = isPillsMenuOpen,
                openDropdownMenu = dropDownPillClickedAction,
                onBackPressed = {
                    navController.popBackStack()
                },
            )
        }
    }
}
