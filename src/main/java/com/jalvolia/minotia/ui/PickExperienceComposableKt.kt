/*
 * Builds the pick-selection screen. PickExperienceComposable reads many fields of the view model's
 * store as lifecycle-aware Compose state, runs side effects that dispatch store actions, and
 * passes everything to PickExperienceScaffoldContent inside an app bar and a Scaffold. On entry it
 * applies navigation arguments as filters, focuses a requested player, and keeps the store's user
 * key in line with the environment's user. Tooltip targets are chosen from the filtered and raw
 * pick keys, with PlayerPickKey(-1, -1, -1, -1) meaning no target. It also drives the Play in-app
 * review and reacts to the contest fill rate status. PlayerPickRow draws one group of filtered
 * pick keys as a row of PlayerPickCell, looking each pick up in a lineup StateFlow.
 */
package com.jalvolia.minotia.ui

import android.app.Activity
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.libraries.arenacomponentcompose.AppBarScreen
import com.jalvolia.minotia.R
import com.jalvolia.minotia.redux.pickexperience.RemainingPlayStatus
import com.jalvolia.minotia.tracking.PickExperienceEventAction
import com.jalvolia.minotia.tracking.PickExperienceTrackingEvent
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.jalvolia.minotia.ui.playerpickcell.PlayerPickCell
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.select
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.minotia.model.PlayerPickKey
import com.minotia.model.PlayerSelectionStatus
import com.minotia.model.PlayerStatPick
import com.minotia.model.Stat
import com.minotia.model.frc.InjuryStatusMessagingConfig
import com.minotia.state.DialogScreen
import com.minotia.state.ToolTipType
import com.minotia.ui.pulltorefresh.rememberBrandedPullToRefreshState
import com.minotia.webview.viewmodel.WebViewViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import pickexperience.ClearContestFillRateAction
import pickexperience.FetchContestFillRateAction
import pickexperience.FocusPlayerAction
import pickexperience.LineupState
import pickexperience.LoadFilteredPicksAction
import pickexperience.RefreshPicksAction
import pickexperience.ResetLineupAction
import pickexperience.SetDisplayedKeysAction
import pickexperience.SetStatFilterAction
import pickexperience.SetUserKeyAction
import pickexperience.UserState
import theme.ScreenBackgroundColor
import uiactions.ShowDialogAction
import uiactions.ShowToolTipAction

/**
 * Owns state collection and side effects for the screen, while rendering is left to
 * PickExperienceScaffoldContent. The navigation arguments sportLeagueKey, sport, draftGroupId,
 * stat and teams are read only once, by the first LaunchedEffect. Because of that, changing them
 * later has no effect while this composable stays in the composition.
 */
@Composable
fun PickExperienceComposable(
    viewModel: PickExperienceViewModel,
    webViewViewModel: WebViewViewModel = hiltViewModel(),
    playersListState: LazyListState,
    leaguePillsListState: LazyListState,
    statPillsListState: LazyListState,
    teamFiltersListState: LazyListState,
    focusedPlayerId: Int?,
    isLargeDevice: Boolean,
    onBackPressed: () -> Unit,
    onNavigateFiltersBottomSheet: () -> Unit,
    onNavigateDraftGroupBottomSheet: () -> Unit,
    onNavigateGlossaryBottomSheet: () -> Unit,
    onNavigatePickSlipBottomSheet: () -> Unit,
    onNavigateToSearch: (Boolean) -> Unit,
    onNavigatePlayerCard: (playerId: Int, leagueIds: Int, promoId: Int, leagueId: Int) -> Unit,
    onNavigateContestFillRateBottomSheet: () -> Unit,
    onNavigateWebView: (String) -> Unit,
    handleLinks: (Uri) -> Unit,
    sportLeagueKey: String? = null,
    sport: String? = null,
    draftGroupId: Int? = null,
    stat: String? = null,
    teams: List<String>? = null,
    shouldPopNotificationPrimer: () -> Boolean,
    isBottomSheetOpen: () -> Boolean,
    onNavigateToNotificationPrimer: () -> Unit,
    closeBottomsheets: () -> Unit,
    showReviewPop: Boolean = false,
    init: () -> Unit = {},
    showPlayerCardTooltip: Flow<Boolean>,
    markPlayerCardToolTipAsSeen: () -> Unit,
    promotionContent: @Composable (Boolean) -> Unit,
    headerContent: @Composable () -> Unit,
    showDraftGroupPlayerPoolIndicator: Boolean
) {
    // This scope is shared by every select call below and is also passed down to the content. Its
    // lifetime is tied to this composable's place in the composition.
    val coroutineScope = rememberCoroutineScope()
    // Each select maps the store state to one field. collectAsStateWithLifecycle then turns it
    // into Compose state, which only updates while the lifecycle is at least STARTED. Reading it
    // through by makes this composable recompose when that field changes.
    val isRefreshing by viewModel.store.state.select(coroutineScope) { state ->
        state.isRefreshing
    }.collectAsStateWithLifecycle()
    // Kept as a State and not delegated, so it is read as latestUser.value. Until the environment
    // emits, it holds a default UserState().
    val latestUser =
        viewModel.environment.userState().collectAsStateWithLifecycle(initialValue = UserState())

    // Runs once on first composition, calling init() before any filter is applied. Only the first
    // matching branch dispatches. For example, with sport = null, sportLeagueKey = null, stat =
    // "X" and teams = ["A"], only SetStatFilterAction("X") is sent and the teams are dropped. With
    // sport set, every argument travels together in LoadFilteredPicksAction.
    LaunchedEffect(Unit) {
        init()
        when {
            sportLeagueKey != null || sport != null -> {
                viewModel.store.dispatch(
                    LoadFilteredPicksAction(sportLeagueKey, sport, draftGroupId, stat, teams)
                )
            }

            stat != null -> {
                viewModel.store.dispatch(SetStatFilterAction(stat))
            }

            // isNullOrEmpty means both a null list and an empty list fall through to the no-op
            // branch.
            !teams.isNullOrEmpty() -> {
                viewModel.store.dispatch(SetDisplayedKeysAction(teams))
            }

            else -> {
                //nothing to do
            }
        }
    }

    val remainingPlayStatus by viewModel.store.state.select(coroutineScope) { state ->
        state.remainingPlayStatus
    }.collectAsStateWithLifecycle()
    // Bound to isRefreshing so the indicator follows the store. A pull gesture only dispatches
    // RefreshPicksAction, and the spinner state then comes back through isRefreshing.
    val pullToRefreshState =
        rememberBrandedPullToRefreshState(isRefreshing) {
            viewModel.store.dispatch(RefreshPicksAction)
        }

    val leaguePills by viewModel.store.state.select(coroutineScope) { state ->
        state.leaguePills
    }.collectAsStateWithLifecycle()
    val statPills by viewModel.store.state.select(coroutineScope) { state ->
        state.statPills
    }.collectAsStateWithLifecycle()
    val hasActiveFilters by viewModel.store.state.select(coroutineScope) { state ->
        state.hasActiveFilters
    }.collectAsStateWithLifecycle()
    val dialogState by viewModel.store.state.select(coroutineScope) { state ->
        state.dialogState
    }.collectAsStateWithLifecycle()
    val showInjuryStatusDialog by viewModel.store.state.select(coroutineScope) { state ->
        state.showInjuryStatusDialog
    }.collectAsStateWithLifecycle()
    val snackBarState by viewModel.store.state.select(coroutineScope) { state ->
        state.snackBarState
    }.collectAsStateWithLifecycle()
    // Stays null until the environment's location flow emits for the first time.
    val location = viewModel.environment.location().collectAsStateWithLifecycle(initialValue = null)
    val filteredPicksIds by viewModel.store.state.select(coroutineScope) { state ->
        state.filteredPicksIds
    }.collectAsStateWithLifecycle()
    val maxPlayersReached by viewModel.store.state.select(coroutineScope) { state ->
        state.maxPlayersReached
    }.collectAsStateWithLifecycle()
    val minMaxLineupSize by viewModel.store.state.select(coroutineScope) { state ->
        state.minMaxLineupSize
    }.collectAsStateWithLifecycle()
    val draftGroupIdFromState by viewModel.store.state.select(coroutineScope) { state ->
        state.draftGroupId
    }.collectAsStateWithLifecycle()
    val minPlayRequirementText by viewModel.store.state.select(coroutineScope) { state ->
        state.minPlayRequirementText
    }.collectAsStateWithLifecycle()
    val minPlayRequirementLink by viewModel.store.state.select(coroutineScope) { state ->
        state.minPlayRequirementLink
    }.collectAsStateWithLifecycle()
    val minPlayRequirementLinkTitle by viewModel.store.state.select(coroutineScope) { state ->
        state.minPlayRequirementLinkTitle
    }.collectAsStateWithLifecycle()
    val activeSportPill by viewModel.store.state.select(coroutineScope) { state ->
        state.activeSportPill
    }.collectAsStateWithLifecycle()
    val leagueHasPicksAvailable by viewModel.store.state.select(coroutineScope) { state ->
        state.leagueHasPicksAvailable
    }.collectAsStateWithLifecycle()
    val draftGroupHasPicksAvailable by viewModel.store.state.select(coroutineScope) { state ->
        state.draftGroupHasPicksAvailable
    }.collectAsStateWithLifecycle()
    val searchSelectedPlayer by viewModel.store.state.select(coroutineScope) { state ->
        state.searchSelectedPlayer
    }.collectAsStateWithLifecycle()
    val searchActive by viewModel.store.state.select(coroutineScope) { state ->
        state.searchActive
    }.collectAsStateWithLifecycle()
    val userKey by viewModel.store.state.select(coroutineScope) { state ->
        state.userKey
    }.collectAsStateWithLifecycle()
    val rawFilterIds by viewModel.store.state.select(coroutineScope) { state ->
        state.rawFilterIds
    }.collectAsStateWithLifecycle()
    val playerPickList by viewModel.store.state.select(coroutineScope) { state ->
        state.playerPickList
    }.collectAsStateWithLifecycle()

    // While the user is still loading, this effect is not in the composition. When loading ends it
    // enters again and runs, even if the key has not changed, so the check sees settled user data.
    if (latestUser.value.loading != true) {
        // Keeps the store's user key and lineup in sync with the current user
        LaunchedEffect(latestUser.value.key) {
            val sameUser = latestUser.value.key.equals(userKey.key)
            if ((!sameUser && latestUser.value.key != null && userKey.key != null) ||
                (latestUser.value.isLoggedIn != true && !userKey.key.isNullOrEmpty())
            ) {
                viewModel.store.dispatch(ResetLineupAction)
                viewModel.store.dispatch(SetUserKeyAction(latestUser.value.key))
            }
            // Runs for every logged-in user whether or not the reset above ran. A logged-in user's
            // key therefore always reaches the store after this effect.
            if (latestUser.value.isLoggedIn == true) {
                viewModel.store.dispatch(SetUserKeyAction(latestUser.value.key))
            }
        }
    }

    val cxOutageData by viewModel.store.state.select(coroutineScope) { state ->
        state.cxOutageData
    }.collectAsStateWithLifecycle()
    val selectedLeagueKey by viewModel.store.state.select(coroutineScope) { state ->
        state.selectedLeagueKey
    }.collectAsStateWithLifecycle()
    val isLoading by viewModel.store.state.select(coroutineScope) { state ->
        state.isLoading
    }.collectAsStateWithLifecycle()
    val distinctTeams by viewModel.store.state.select(coroutineScope) { state ->
        state.distinctTeams
    }.collectAsStateWithLifecycle()
    // Both tooltip flags stay false until their flows emit. The out-player flag is compared with
    // == true below, so a null value counts as disabled.
    val playerCardTooltipEnabled by showPlayerCardTooltip.collectAsStateWithLifecycle(initialValue = false)
    val outPlayerTooltipEnabled by
        viewModel.environment.showOutPlayerTooltip().collectAsStateWithLifecycle(initialValue = false)
    val highestPriorityTooltip by viewModel.store.state.select(coroutineScope) { state ->
        state.highestPriorityTooltip
    }.collectAsStateWithLifecycle()

    // Resolved during composition because stringResource is composable and cannot be called inside
    // the LaunchedEffect that follows.
    val errorName = stringResource(id = R.string.search_could_not_find_player_label)

    // Runs once and uses playerPickList as it is at that moment. If the focused player is not in
    // the list yet, for example because picks are still loading, the "could not find player" label
    // is dispatched as the display name.
    LaunchedEffect(Unit) {
        if (focusedPlayerId != null) {
            val displayName = playerPickList.firstOrNull { it.playerId == focusedPlayerId }
                ?.fullPlayerDetail?.displayName ?: errorName
            viewModel.store.dispatch(FocusPlayerAction(focusedPlayerId, displayName))
        }
    }

    // Runs on first composition and again whenever the login flag changes. The primer opens only
    // when no dialog, snackbar or bottom sheet is showing and the caller's predicate agrees. The
    // two lambdas are evaluated each time, so they reflect the current state.
    LaunchedEffect(latestUser.value.isLoggedIn) {
        if (!dialogState.isVisible && !snackBarState.isVisible && !isBottomSheetOpen() &&
            shouldPopNotificationPrimer()
        ) {
            onNavigateToNotificationPrimer()
        }
    }

    // The first filtered pick gets the player card tooltip
    val playerToShowTooltip = if (playerCardTooltipEnabled && filteredPicksIds.isNotEmpty()) {
        // Flattens the grouped lists in the map's iteration order and takes the first key. If the
        // map is non-empty but every list is empty, the -1 key is kept, so no tooltip is shown.
        val playerList = filteredPicksIds.values.flatten()
        if (playerList.isEmpty()) PlayerPickKey(-1, -1, -1, -1) else playerList[0]
    } else {
        PlayerPickKey(-1, -1, -1, -1)
    }

    // The first pick whose player is out gets the out player tooltip
    val disabledPlayerToShowToolTip = if (outPlayerTooltipEnabled == true) {
        // Searches rawFilterIds, not the filtered groups, and takes the first key whose player
        // PlayerStatPick.isPlayerOut reports as out. A key whose player is not in playerPickList
        // is judged on a default Stat().
        rawFilterIds.firstOrNull { pickKey ->
            val playerStat = playerPickList.firstOrNull { it.playerId == pickKey.playerId }?.playerStat
                ?: Stat()
            PlayerStatPick.isPlayerOut(playerStat)
        } ?: PlayerPickKey(-1, -1, -1, -1)
    } else {
        PlayerPickKey(-1, -1, -1, -1)
    }

    // Restarts whenever the chosen key changes, so a different first pick can dispatch the tooltip
    // again. Only playerId is compared with -1, so any key with playerId -1 counts as no target.
    LaunchedEffect(playerToShowTooltip) {
        if (playerToShowTooltip.playerId != PlayerPickKey(-1, -1, -1, -1).playerId) {
            viewModel.store.dispatch(ShowToolTipAction(ToolTipType.PLAYER_CARD))
        }
    }

    LaunchedEffect(disabledPlayerToShowToolTip) {
        if (disabledPlayerToShowToolTip.playerId != PlayerPickKey(-1, -1, -1, -1).playerId) {
            viewModel.store.dispatch(ShowToolTipAction(ToolTipType.OUT_PLAYER))
        }
    }

    val localContext = LocalContext.current
    // Remembered so one ReviewManager is created when this composable enters the composition and
    // is reused on every recomposition.
    val reviewManager = remember {
        ReviewManagerFactory.create(localContext)
    }

    @Composable
    fun rememberReviewTask(reviewManager: ReviewManager): ReviewInfo? {
        // Holds the ReviewInfo across recompositions. The completion listener writes into it only
        // on success, which triggers a recomposition that returns the new value. A failed request
        // leaves it null.
        val reviewInfo = remember { mutableStateOf<ReviewInfo?>(null) }
        reviewManager.requestReviewFlow().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                reviewInfo.value = task.result
            }
        }
        return reviewInfo.value
    }

    // When this value changes from null to a ReviewInfo, the LaunchedEffect below restarts because
    // it is one of its keys.
    val reviewInfo = rememberReviewTask(reviewManager)

    // Keyed on both values, so if showReviewPop is already true before the review info arrives,
    // the flow is launched once the info lands. A null ReviewInfo or a false flag does nothing.
    LaunchedEffect(showReviewPop, reviewInfo) {
        if (showReviewPop) {
            reviewInfo?.let {
                reviewManager.launchReviewFlow(localContext as Activity, it)
            }
        }
    }

    // Restarts on every new status. SUCCESS_HOME opens the fill rate sheet. ERROR_HOME records a
    // LOAD tracking event and shows an error dialog. Its button retries FetchContestFillRateAction
    // with the draft group id captured when this effect ran, and dismissing it records a CLICK
    // event. Any other status takes no action.
    LaunchedEffect(remainingPlayStatus) {
        when (remainingPlayStatus) {
            RemainingPlayStatus.SUCCESS_HOME -> {
                onNavigateContestFillRateBottomSheet()
            }

            RemainingPlayStatus.ERROR_HOME -> {
                viewModel.store.dispatch(
                    PickExperienceTrackingEvent(
                        PickExperienceEventAction.LOAD_CONTEST_FILL_RATE_ERROR,
                        ActionType.LOAD,
                        EventSubArea.DRAFT_SCREEN,
                        draftGroupIdFromState
                    )
                )
                viewModel.store.dispatch(
                    ShowDialogAction(
                        title = R.string.generic_error_title,
                        message = R.string.contest_fill_rate_error_message,
                        buttonText = R.string.error_message_button_text,
                        onButtonClick = {
                            viewModel.store.dispatch(FetchContestFillRateAction(draftGroupIdFromState))
                        },
                        dialogScreen = DialogScreen.CONTEST_FILL_RATE,
                        onDismiss = {
                            viewModel.store.dispatch(
                                PickExperienceTrackingEvent(
                                    PickExperienceEventAction.LOAD_CONTEST_FILL_RATE_ERROR,
                                    ActionType.CLICK,
                                    EventSubArea.DRAFT_SCREEN,
                                    draftGroupIdFromState
                                )
                            )
                        }
                    )
                )
            }

            else -> {}
        }
        // Dispatched after every run of this effect, whatever branch ran, including the first run
        // at composition.
        viewModel.store.dispatch(ClearContestFillRateAction)
    }

    // Screen frame: the back handler and the caller's headerContent go to AppBarScreen, and the
    // screen body goes in the trailing lambda.
    AppBarScreen(
        "Pick6 Header",
        onBackPressed,
        Modifier.background(ScreenBackgroundColor, RectangleShape).fillMaxSize(),
        headerContent = {
            headerContent()
        }
    ) {
        // The Scaffold supplies paddingValues, which are passed on with every collected value and
        // callback. The content receives plain values and not flows, so it recomposes from this
        // composable's state reads.
        Scaffold(
            modifier = Modifier.background(ScreenBackgroundColor, RectangleShape).fillMaxSize()
        ) { paddingValues ->
            PickExperienceScaffoldContent(
                paddingValues = paddingValues,
                pullToRefreshState = pullToRefreshState,
                dialogState = dialogState,
                viewModel = viewModel,
                webViewViewModel = webViewViewModel,
                onNavigateWebView = onNavigateWebView,
                showInjuryStatusDialog = showInjuryStatusDialog,
                activeSportPill = activeSportPill,
                minPlayRequirementText = minPlayRequirementText,
                minPlayRequirementLinkTitle = minPlayRequirementLinkTitle,
                minPlayRequirementLink = minPlayRequirementLink,
                playersListState = playersListState,
                location = location.value,
                cxOutageData = cxOutageData,
                handleLinks = handleLinks,
                promotionContent = promotionContent,
                isRefreshing = isRefreshing,
                leaguePillsListState = leaguePillsListState,
                statPillsListState = statPillsListState,
                isLargeDevice = isLargeDevice,
                searchActive = searchActive,
                leagueHasPicksAvailable = leagueHasPicksAvailable,
                draftGroupHasPicksAvailable = draftGroupHasPicksAvailable,
                hasActiveFilters = hasActiveFilters,
                statPills = statPills,
                onNavigateDraftGroupBottomSheet = onNavigateDraftGroupBottomSheet,
                showDraftGroupPlayerPoolIndicator = showDraftGroupPlayerPoolIndicator,
                distinctTeams = distinctTeams,
                highestPriorityTooltip = highestPriorityTooltip,
                coroutineScope = coroutineScope,
                onNavigateFiltersBottomSheet = onNavigateFiltersBottomSheet,
                teamFiltersListState = teamFiltersListState,
                onNavigateGlossaryBottomSheet = onNavigateGlossaryBottomSheet,
                onNavigateToSearch = onNavigateToSearch,
                latestUser = latestUser.value,
                onNavigateContestFillRateBottomSheet = onNavigateContestFillRateBottomSheet,
                draftGroupIdFromState = draftGroupIdFromState,
                isLoading = isLoading,
                closeBottomsheets = closeBottomsheets,
                searchSelectedPlayer = searchSelectedPlayer,
                filteredPicksIds = filteredPicksIds,
                maxPlayersReached = maxPlayersReached,
                minMaxLineupSize = minMaxLineupSize,
                onNavigatePlayerCard = onNavigatePlayerCard,
                playerToShowTooltip = playerToShowTooltip,
                disabledPlayerToShowToolTip = disabledPlayerToShowToolTip,
                markPlayerCardToolTipAsSeen = markPlayerCardToolTipAsSeen,
                leaguePills = leaguePills,
                selectedLeagueKey = selectedLeagueKey,
                onNavigatePickSlipBottomSheet = onNavigatePickSlipBottomSheet
            )
        }
    }
}

/**
 * Draws the row for group key of the filtered pick map. Data arrives through provider lambdas, so
 * values are read when needed rather than captured. Each pick and its selection status are read
 * separately from lineupState, so a lineup change only recomposes the cells whose selected values
 * changed.
 */
@Composable
fun PlayerPickRow(
    key: Int,
    lineupState: StateFlow<LineupState>,
    filteredPicksIdsProvider: () -> Map<Int, List<PlayerPickKey>>,
    maxPlayersReachedProvider: () -> Boolean,
    minMaxLineupSizeProvider: () -> Pair<Int, Int>,
    draftGroupIdProvider: () -> Int,
    injuryWarningConfigProvider: () -> InjuryStatusMessagingConfig,
    minPlayRequirementLinkProvider: () -> String,
    sportNameProvider: () -> String,
    distinctTeamsCountProvider: () -> Int,
    actionReceiver: (ReduxAction) -> Unit,
    onNavigatePlayerCard: (playerId: Int, leagueIds: Int, promoId: Int, leagueId: Int) -> Unit,
    playerToShowTooltip: PlayerPickKey,
    playerToOutPlayerToolTip: PlayerPickKey,
    markPlayerCardToolTipAsSeen: () -> Unit,
    markOutPlayerToolTipAsSeen: () -> Unit,
    highestPriorityTooltip: ToolTipType?
) {
    val coroutineScope = rememberCoroutineScope()
    // A key missing from the map gives an empty list. That falls to the else branch, which draws
    // an empty Row and then the spacer.
    val filtereds = filteredPicksIdsProvider()[key] ?: emptyList()
    // A single pick takes the first branch, where the cell sits beside an empty weighted Box.
    if (filtereds.size == 1) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            val playerPickKey = filtereds[0]
            // key ties the remembered selects and cell state to this pick key, so the cell's state
            // follows the key and not its position.
            androidx.compose.runtime.key(playerPickKey) {
                // Looks the pick up by key in the lineup's picks. If it is absent, nothing is
                // drawn in this slot, but the Box still takes its half, so the row appears blank.
                val playerPick = lineupState.select(coroutineScope) { state ->
                    state.picks.firstOrNull { it.key == playerPickKey }
                }.collectAsStateWithLifecycle().value
                playerPick?.let {
                    // A pick with no entry in selectionStatus is treated as NOT_SELECTED.
                    val playerSelectionStatus by lineupState.select(coroutineScope) { state ->
                        state.selectionStatus[playerPickKey] ?: PlayerSelectionStatus.NOT_SELECTED
                    }.collectAsStateWithLifecycle()
                    // it is the non-null pick found above. The status is passed as a lambda over
                    // the delegated state, so the cell reads its current value.
                    PlayerPickCell(
                        Modifier.weight(1f),
                        { it },
                        { playerSelectionStatus },
                        maxPlayersReachedProvider,
                        minMaxLineupSizeProvider,
                        draftGroupIdProvider,
                        injuryWarningConfigProvider,
                        minPlayRequirementLinkProvider,
                        sportNameProvider,
                        distinctTeamsCountProvider,
                        actionReceiver,
                        playerToShowTooltip,
                        playerToOutPlayerToolTip,
                        markPlayerCardToolTipAsSeen,
                        markOutPlayerToolTipAsSeen,
                        highestPriorityTooltip,
                        onNavigatePlayerCard
                    )
                }
            }
            // Keeps a single pick at half the row width
            Box(modifier = Modifier.weight(1f))
        }
    } else {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            // Every found pick gets weight 1, so the row is shared equally. For example, three
            // picks each get a third of the width left after two 5.dp gaps. A key with no matching
            // pick draws nothing and takes no share.
            filtereds.forEach { pickId ->
                androidx.compose.runtime.key(pickId) {
                    val playerPick = lineupState.select(coroutineScope) { state ->
                        state.picks.firstOrNull { it.key == pickId }
                    }.collectAsStateWithLifecycle().value
                    playerPick?.let {
                        val playerSelectionStatus by lineupState.select(coroutineScope) { state ->
                            state.selectionStatus[pickId] ?: PlayerSelectionStatus.NOT_SELECTED
                        }.collectAsStateWithLifecycle()
                        PlayerPickCell(
                            Modifier.weight(1f),
                            { playerPick },
                            { playerSelectionStatus },
                            maxPlayersReachedProvider,
                            minMaxLineupSizeProvider,
                            draftGroupIdProvider,
                            injuryWarningConfigProvider,
                            minPlayRequirementLinkProvider,
                            sportNameProvider,
                            distinctTeamsCountProvider,
                            actionReceiver,
                            playerToShowTooltip,
                            playerToOutPlayerToolTip,
                            markPlayerCardToolTipAsSeen,
                            markOutPlayerToolTipAsSeen,
                            highestPriorityTooltip,
                            onNavigatePlayerCard
                        )
                    }
                }
            }
        }
    }
    // Added after every row, including an empty one, so rows are spaced 8.dp apart.
    Spacer(modifier = Modifier.height(8.dp))
}
