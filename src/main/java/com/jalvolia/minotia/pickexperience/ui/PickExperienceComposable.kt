/*
 * Draws the pick lobby from the redux store held by the view model, and turns store changes into
 * navigation, dialogs and further actions. Each screen value is one field selected from the
 * store's state flow and collected with lifecycle awareness. Effects then react to those values:
 * the opening arguments dispatch the first actions, the reuse-lineup flags step through their
 * actions, and the pick group's lock closes sheets. Promotion triggers and user changes cause
 * refreshes or resets. The layout is a pull-to-refresh list, unless the submission overlay
 * replaces it.
 */
package com.jalvolia.minotia.pickexperience.ui

import android.net.Uri
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.minotia.state.ToolTipType
import com.minotia.ui.pulltorefresh.BrandedPullToRefreshState
import com.minotia.webview.viewmodel.WebViewViewModel
import com.minotia.state.DialogState
import com.minotia.ui.theme.Colors as DKcolors
import com.minotia.ui.theme.Dimens as Dimensions
import com.jalvolia.minotia.pickexperience.redux.pickexperience.UserInfo
import android.app.Activity
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.jalvolia.libraries.arenacomponentcompose.AppBarScreen
import com.minotia.model.PlayerSelectionStatus
import com.jalvolia.minotia.common.model.market.MarketCategory
import com.jalvolia.minotia.common.model.pickable.Pickable
import com.jalvolia.minotia.pickexperience.R
import com.jalvolia.minotia.redux.pickexperience.RemainingPlayStatus
import com.jalvolia.minotia.tracking.PickExperienceEventAction
import com.jalvolia.minotia.pickexperience.tracking.PickExperienceTrackingEvent
import com.jalvolia.minotia.pickexperience.ui.pickablecell.PickableCell
import com.jalvolia.minotia.pickexperience.ui.picktracker.PickTracker
import com.jalvolia.minotia.pickexperience.ui.submissionlayover.SubmissionLayover
import com.jalvolia.minotia.promotions.state.Zone
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.select
import com.google.android.gms.tasks.Task
import com.minotia.state.DialogScreen
import com.minotia.ui.pulltorefresh.BrandedPullToRefreshIndicator
import com.minotia.ui.pulltorefresh.rememberState
import com.minotia.ui.pulltorefresh.pullModifier
import java.math.BigDecimal
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import com.minotia.ui.util.TickerProvider
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickableRowsState as LineupState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.Message
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ShowDialog
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ShowReuseLineupSuccess
import com.jalvolia.minotia.mypicks.redux.actions.AddToolTipAction as ShowTooltip
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ClearPicks
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ClearReuseLineup
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.FocusedPlayer
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.MarketOpened
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.Refresh
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.RemainingPlayChecked
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ResetUser
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ReuseLoadingDone
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ReuseSubmitted
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SportOpened
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.TeamsOpened
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.CloseBottomSheetAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ClearSearchAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ContestFillRateToggleAction
import com.jalvolia.minotia.pickexperience.ui.iconsrow.IconsRowComposable
import com.jalvolia.minotia.pickexperience.ui.marketsrow.MarketsPillsComposable
import com.jalvolia.minotia.pickexperience.ui.sportpills.SportPillsRowComposable
import androidx.compose.foundation.layout.Column
import kotlinx.coroutines.flow.map

/**
 * Navigation leaves only through the callbacks. The sport league key, sport, pick group, market
 * and teams arguments are read by the first-composition effect below, so changing them later
 * dispatches nothing new.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PickExperienceComposable(
    viewModel: PickExperienceViewModel,
    webViewViewModel: WebViewViewModel = hiltViewModel(),
    refreshPromos: (Zone) -> Unit,
    lastPromotionsFetchTime: State<Date>,
    pickablesListState: LazyListState,
    leaguePillsListState: LazyListState,
    marketPillsListState: LazyListState,
    teamFiltersListState: LazyListState,
    focusedPlayerId: Int?,
    isLargeDevice: Boolean,
    onBackPressed: () -> Unit,
    onNavigateFiltersBottomSheet: () -> Unit,
    onNavigatePickGroupBottomSheet: () -> Unit,
    onNavigateGlossaryBottomSheet: () -> Unit,
    onNavigatePickSlipBottomSheet: () -> Unit,
    onNavigateToSearch: (Boolean) -> Unit,
    onNavigatePickableCard: (Int, Int, Int) -> Unit,
    onNavigateContestFillRateBottomSheet: () -> Unit,
    onNavigateWebView: (String) -> Unit,
    onNavigateMyPicks: Boolean.() -> Unit,
    onNavigatePickExperience: () -> Unit,
    handleLinks: Uri.() -> Unit,
    sportLeagueKey: String? = null,
    sport: String? = null,
    pickGroupId: Int? = null,
    market: String? = null,
    teams: List<String>? = null,
    shouldPopNotificationPrimer: () -> Boolean,
    isBottomSheetOpen: () -> Boolean,
    onNavigateToNotificationPrimer: () -> Unit,
    closeBottomSheets: () -> Unit,
    showReviewPop: Boolean = false,
    init : () -> Unit = {},
    showPickableCardTooltip: Flow<Boolean>,
    markPickableCardToolTipAsSeen: () -> Unit,
    promotionContent: @Composable (Boolean) -> Unit,
    headerContent: @Composable () -> Unit,
    refreshUserBalance : BigDecimal.() -> Unit,
) {
    // This composition-bound scope is handed to every select call below and to the tooltip-free
    // row state remembered in the list.
    val coroutineScope = rememberCoroutineScope()
    val localContext = LocalContext.current
    val environment = viewModel.environment
    // Null until the environment's location flow emits.
    val location = environment.location.collectAsStateWithLifecycle(initialValue = null)
    // Starts as a user with only a null deposit limit. The checks below compare flags with true,
    // so unknown flags count as not set.
    val latestUser = environment.latestUser.collectAsStateWithLifecycle(
        initialValue = UserInfo(remainingDepositLimit = null)
    )
    val reduxStore = viewModel.reduxStore

    val isRefreshing by reduxStore.stateFlow
        .select(coroutineScope) { it.isRefreshing }
        .collectAsStateWithLifecycle()
    // The pull state is rebuilt around the current isRefreshing value, and a pull dispatches
    // Refresh; the indicator follows isRefreshing from the store.
    val pullToRefreshState = rememberState(isRefreshing) {
        viewModel.reduxStore.dispatch(Refresh)
    }
    // False until the caller's flow emits, so no tooltip candidate is chosen before then.
    val shouldShowPickableCardTooltip by showPickableCardTooltip.collectAsStateWithLifecycle(initialValue = false)

    // Each of these lines selects one field of the store state and exposes it as a Compose value
    // that follows the store as it changes.
    val highestPriorityTooltip by reduxStore.stateFlow.select(coroutineScope) { it.highestPriorityTooltip }.collectAsStateWithLifecycle()
    val remainingPlayStatus by reduxStore.stateFlow.select(coroutineScope) { it.remainingPlayStatus }.collectAsStateWithLifecycle()
    val leaguePills by reduxStore.stateFlow.select(coroutineScope) { it.leaguePills }.collectAsStateWithLifecycle()
    val sportLeagues by reduxStore.stateFlow.select(coroutineScope) { it.sportLeagues }.collectAsStateWithLifecycle()
    val marketPills by reduxStore.stateFlow.select(coroutineScope) { it.marketPills }.collectAsStateWithLifecycle()
    val hasActiveFilters by reduxStore.stateFlow.select(coroutineScope) { it.hasActiveFilters }.collectAsStateWithLifecycle()
    val dialogState by reduxStore.stateFlow.select(coroutineScope) { it.dialogState }.collectAsStateWithLifecycle()
    val snackBarState by reduxStore.stateFlow.select(coroutineScope) { it.snackBarState }.collectAsStateWithLifecycle()
    val filteredPicksIds by reduxStore.stateFlow.select(coroutineScope) { it.filteredPicksIds }.collectAsStateWithLifecycle()
    val maxPickablesReached by reduxStore.stateFlow.select(coroutineScope) { it.maxPickablesReached }.collectAsStateWithLifecycle()
    val minMaxLineupSize by reduxStore.stateFlow.select(coroutineScope) { it.minMaxLineupSize }.collectAsStateWithLifecycle()
    val targetValueChangeUrlById by reduxStore.stateFlow.select(coroutineScope) { it.targetValueChangeUrlById }.collectAsStateWithLifecycle()
    val pickGroupIdFromState by reduxStore.stateFlow.select(coroutineScope) { it.pickGroupId }.collectAsStateWithLifecycle()
    val leagueHasPicksAvailable by reduxStore.stateFlow.select(coroutineScope) { it.leagueHasPicksAvailable }.collectAsStateWithLifecycle()
    val pickGroupHasPicksAvailable by reduxStore.stateFlow.select(coroutineScope) { it.pickGroupHasPicksAvailable }.collectAsStateWithLifecycle()
    val searchSelectedPlayer by reduxStore.stateFlow.select(coroutineScope) { it.searchSelectedPlayer }.collectAsStateWithLifecycle()
    val searchActive by reduxStore.stateFlow.select(coroutineScope) { it.searchActive }.collectAsStateWithLifecycle()
    val userKey by reduxStore.stateFlow.select(coroutineScope) { it.userKey }.collectAsStateWithLifecycle()
    val pickablesMap by reduxStore.stateFlow.select(coroutineScope) { it.pickablesMap }.collectAsStateWithLifecycle()
    val cxOutageData by reduxStore.stateFlow.select(coroutineScope) { it.cxOutageData }.collectAsStateWithLifecycle()
    val selectedLeagueKey by reduxStore.stateFlow.select(coroutineScope) { it.selectedLeagueKey }.collectAsStateWithLifecycle()
    val isLoading by reduxStore.stateFlow.select(coroutineScope) { it.isLoading }.collectAsStateWithLifecycle()
    val distinctTeams by reduxStore.stateFlow.select(coroutineScope) { it.distinctTeams }.collectAsStateWithLifecycle()
    val selectedPicksCount by reduxStore.stateFlow.select(coroutineScope) { it.selectedPicksCount }.collectAsStateWithLifecycle()
    val isSubmissionSuccessfulOverlayDisplayed by reduxStore.stateFlow.select(coroutineScope) { it.isSubmissionSuccessfulOverlayDisplayed }.collectAsStateWithLifecycle()
    val isPickExperienceLoading by reduxStore.stateFlow.select(coroutineScope) { it.isPickExperienceLoading }.collectAsStateWithLifecycle()
    val allReusePicksSelected by reduxStore.stateFlow.select(coroutineScope) { it.allReusePicksSelected }.collectAsStateWithLifecycle()
    // These two are kept as State objects rather than delegated values, so the effect below reads
    // their current .value both in its keys and inside its block.
    val reuseLineup = reduxStore.stateFlow.select(coroutineScope) { it.reuseLineup }.collectAsStateWithLifecycle()
    val isLoadingReuseLineupSuccessful = reduxStore.stateFlow.select(coroutineScope) { it.isLoadingReuseLineupSuccessful }.collectAsStateWithLifecycle()
    // The market pills as the market row draws them.
    val marketPillItems = reduxStore.stateFlow.select(coroutineScope) { state -> state.marketPills.mapValues { it.value.toPill() } }.collectAsStateWithLifecycle()

    // Runs on each change of the lineup or its loading result. Only an explicit false, not null,
    // with a non-empty lineup dispatches ShowReuseLineupSuccess, and ClearReuseLineup is
    // dispatched after it.
    LaunchedEffect(reuseLineup.value, isLoadingReuseLineupSuccessful.value) {
        if (reuseLineup.value.isNotEmpty() && isLoadingReuseLineupSuccessful.value == false) {
            viewModel.reduxStore.dispatch(ShowReuseLineupSuccess(2131886802, 2131886801))
            viewModel.reduxStore.dispatch(ClearReuseLineup)
        }
    }

    // At the pick group's lock (its enter-by time with late entry, else its start) the lobby loads again.
    val lockDate = reduxStore.stateFlow.select(coroutineScope) { state ->
        state.gameSelector.competitionButtons[state.pickGroupId]?.let { if (viewModel.pickExperienceSystem.lateEntryConfig()().isEnabled) it.enterByTime else it.minStartTime }
    }.collectAsStateWithLifecycle()
    // A fresh false flag for each pick group. Switching groups replaces this State object, and
    // since the next effect is keyed on the object itself, its ticker collection restarts for the
    // new group.
    val isLocked = remember(pickGroupIdFromState) { mutableStateOf(false) }
    // The key is whether a lock date exists, not the date itself, and the collector reads lockDate
    // on every tick, so a moved date takes effect without a restart. With offset 0, the flag turns
    // true on the first tick later than the lock time: a lock at 1000000 ms and a tick at 1000500
    // ms sets it.
    LaunchedEffect(isLocked, lockDate.value != null) {
        if (lockDate.value != null) TickerProvider().tickerFlow.collect(PickExperienceComposableTimerCollector(lockDate, 0L, isLocked))
    }
    // Once the lock passes, any open bottom sheet is closed through the store. Nothing here sets
    // the flag back to false; it is only replaced when the pick group changes.
    LaunchedEffect(isLocked.value) {
        if (isLocked.value) reduxStore.dispatch(CloseBottomSheetAction(null))
    }

    val promotionsConfig = environment.promotionsConfig()
    // The minimum gap in milliseconds between promotion fetches: a 300 second timeout gives
    // 300000. With no config it is 0, so any trigger more than a millisecond after the last fetch
    // refreshes.
    val promotionsRefreshThreshold = if (promotionsConfig != null) {
        (promotionsConfig.refreshTimeoutInSeconds * 1000).toLong()
    } else {
        0L
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Raised by the trigger collector below and lowered by the refresh effect further down, so the
    // two effects hand the refresh over through this flag.
    val shouldRefreshPromotions = remember { mutableStateOf(false) }

    // Runs once on entry. It refreshes the balance from the deposit limit known at that moment,
    // skipped when that limit is null. It then collects promotion triggers only while the
    // lifecycle is at least RESUMED.
    LaunchedEffect(Unit) {
        latestUser.value.remainingDepositLimit?.let {
            refreshUserBalance(it)
        }
        viewModel.environment.promotionsRefreshTrigger
            .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
            .collect {
                // Only raises the flag; the refresh itself happens in another effect. With the
                // last fetch at 0 and a threshold of 300000, a trigger at 240000 does nothing and
                // a trigger at 360000 raises the flag.
                if (System.currentTimeMillis() - lastPromotionsFetchTime.value.time > promotionsRefreshThreshold) {
                    shouldRefreshPromotions.value = true
                }
            }
    }

    // Runs once per entry, with init first. With neither a sport league key nor a sport, a market
    // wins over teams, and nothing is dispatched when the market is null and teams is null or
    // empty. With either one present, SportOpened carries all five arguments, nulls included.
    LaunchedEffect(Unit) {
        init()
        if (sportLeagueKey == null && sport == null) {
            if (market != null)
                viewModel.reduxStore.dispatch(MarketOpened(market))
            else if (!teams.isNullOrEmpty())
                viewModel.reduxStore.dispatch(TeamsOpened(teams))
        } else {
            viewModel.reduxStore.dispatch(
                SportOpened(
                    sportLeagueKey,
                    sport,
                    pickGroupId,
                    market,
                    teams
                )
            )
        }
    }

    // Only an explicit true counts here; ReuseLoadingDone is sent while a reuse lineup is still
    // pending.
    LaunchedEffect(isPickExperienceLoading){
        if(isPickExperienceLoading == true && reuseLineup.value.isNotEmpty()) {
            viewModel.reduxStore.dispatch(ReuseLoadingDone)
        }
    }

    // Once every reused pick is selected, the pick slip opens when at least one pick is selected;
    // otherwise the CannotApplyReUse message is shown. ReuseSubmitted follows in both cases.
    // selectedPicksCount is the value held when the flag turned true.
    LaunchedEffect(allReusePicksSelected){
        if(allReusePicksSelected) {
            if (selectedPicksCount > 0)
                onNavigatePickSlipBottomSheet()
            else
                viewModel.reduxStore.dispatch(Message(localContext.getString(R.string.CannotApplyReUse)))
            viewModel.reduxStore.dispatch(ReuseSubmitted)
        }
    }

    // Consumes the raised flag: it refreshes the home-zone promotions and lowers the flag, so a
    // later trigger past the threshold can raise it again.
    LaunchedEffect(shouldRefreshPromotions.value) {
        if (shouldRefreshPromotions.value) {
            refreshPromos(Zone.HOME)
            shouldRefreshPromotions.value = false
        }
    }

    // Resets the picks when the signed-in user changes or signs out
    if (latestUser.value.isSessionPending != true) {
        // This effect leaves composition while a session is pending and starts again once the
        // session is no longer pending. It also re-runs on each change of the latest user key.
        LaunchedEffect(latestUser.value.userKey) {
            // Two cases clear the picks. In the first, both keys are known and differ, such as
            // stored "a" against latest "b". In the second, the latest user is not available while
            // the store still holds a non-empty key. ResetUser carries the latest key, null
            // included.
            if ((!latestUser.value.userKey.equals(userKey.userKey) && latestUser.value.userKey != null && userKey.userKey != null) ||
                (latestUser.value.isUserAvailable != true && !userKey.userKey.isNullOrEmpty())
            ) {
                viewModel.reduxStore.dispatch(ClearPicks)
                viewModel.reduxStore.dispatch(ResetUser(latestUser.value.userKey))
            }
            // An available user gets ResetUser on every run, whether or not the picks were cleared
            // above.
            if (latestUser.value.isUserAvailable == true) {
                viewModel.reduxStore.dispatch(ResetUser(latestUser.value.userKey))
            }
        }
    }

    // stringResource can only be read during composition, so the fallback name is read here and
    // captured by the effect below.
    val errorName = stringResource(R.string.UnknownPlayer)
    // Runs once, so the display name comes from the pickables known at that moment, matched by
    // dkId. When nothing matches, an empty map included, the unknown-player text is sent instead.
    LaunchedEffect(Unit) {
        focusedPlayerId?.let {
            viewModel.reduxStore.dispatch(
                FocusedPlayer(
                    it,
                    pickablesMap.values.firstOrNull { pickable -> pickable.firstPickableEntity.dkId == it }
                        ?.firstPickableEntity?.displayName
                        ?: errorName
                )
            )
        }
    }

    // Keyed on user availability, so it runs on entry and on each change. The checks short-circuit
    // in order, so shouldPopNotificationPrimer is only called when no dialog, snackbar or bottom
    // sheet is showing.
    LaunchedEffect(latestUser.value.isUserAvailable) {
        if (dialogState.isVisible.not() && snackBarState.isShown.not() && isBottomSheetOpen().not() && shouldPopNotificationPrimer())
            onNavigateToNotificationPrimer()
    }

    // The candidate is the first id of the first entry in filteredPicksIds, taken only while the
    // card tooltip is due. A row with no ids looks up id 0, and a missing id gives null. It is
    // recomputed on each composition and passed to every row.
    val playerToShowTooltip =
        if (shouldShowPickableCardTooltip && filteredPicksIds.isNotEmpty()) {
            val pickableIds = filteredPicksIds.values.first()
            pickablesMap[pickableIds.firstOrNull() ?: 0]
        } else
            null
    LaunchedEffect(playerToShowTooltip) {
        // The tooltip is shown only when a pickable was found. A pickable whose dkId is 0 also
        // blocks it.
        if (playerToShowTooltip?.firstPickableEntity != null && playerToShowTooltip.firstPickableEntity?.dkId != 0)
            viewModel.reduxStore.dispatch(ShowTooltip(ToolTipType.PLAYER_CARD))
    }

    // Created once per stay in composition, from the local context.
    val reviewManager = remember { ReviewManagerFactory.create(localContext) }

    // Requests review info and returns it once the request succeeds; writing it to remembered
    // state recomposes the screen with the result. A failed request leaves the result null.
    @Composable
    fun rememberReviewTask(reviewManager: ReviewManager): ReviewInfo? {
        var reviewInfo: ReviewInfo? by remember { mutableStateOf(null) }
        val request = reviewManager.requestReviewFlow()
        request.addOnCompleteListener { task: Task<ReviewInfo> ->
            if (task.isSuccessful) {
                reviewInfo = task.result
            }
        }
        return reviewInfo
    }

    val reviewInfo = rememberReviewTask(reviewManager)

    // Keyed on both the flag and the info, so the review flow launches when the later of the two
    // is ready and only if both are set. The local context must be an Activity, or the cast
    // throws.
    LaunchedEffect(showReviewPop, reviewInfo) {
        if (showReviewPop) {
            reviewInfo?.let {
                reviewManager.launchReviewFlow(localContext as Activity, it)
            }
        }
    }

    // Runs on entry and on each status change. Success opens the fill-rate sheet; an error sends a
    // tracking event and shows a dialog. Every status, the unhandled ones included, ends with
    // RemainingPlayChecked after that work.
    LaunchedEffect(remainingPlayStatus) {
        when (remainingPlayStatus) {
            RemainingPlayStatus.SUCCESS_HOME ->
                onNavigateContestFillRateBottomSheet()

            RemainingPlayStatus.ERROR_HOME -> {
                viewModel.reduxStore.dispatch(
                    PickExperienceTrackingEvent(
                        PickExperienceEventAction.LOAD_CONTEST_FILL_RATE_ERROR,
                        ActionType.LOAD,
                        EventSubArea.DRAFT_SCREEN,
                        pickGroupIdFromState
                    )
                )
                // The dialog's two lambdas call retryRemainingPlays and dismissRemainingPlaysError
                // with the pick group id read when this effect ran.
                viewModel.reduxStore.dispatch(
                    ShowDialog(
                        null,
                        2131886405,
                        2131886268,
                        2131886352,
                        null,
                        null,
                        { viewModel.retryRemainingPlays(pickGroupIdFromState) },
                        DialogScreen.CONTEST_FILL_RATE,
                        null,
                        null,
                        { viewModel.dismissRemainingPlaysError(pickGroupIdFromState) },
                    )
                )
            }

            else -> {}
        }
        viewModel.reduxStore.dispatch(RemainingPlayChecked)
    }

    // The lobby's dialog (the countdown-ended and fill-rate retry dialogs); the pick slip review shows its own.
    if (dialogState.isVisible && dialogState.dialogScreen != DialogScreen.PICKSLIP_REVIEW) {
        // A literal title wins over its resource, and a missing title, message or button resource
        // falls back to a fixed string resource. Both buttons run the dialog's own callback, if
        // there is one, before closing the dialog through the store.
        com.minotia.ui.dialogs.MinoTiaDialog(
            title = dialogState.title ?: stringResource(dialogState.titleRes ?: 2131886948),
            details = stringResource(dialogState.messageRes ?: 2131886947),
            onDismiss = { dialogState.onDismiss?.invoke(); viewModel.store.dispatch(com.minotia.state.CloseDialogAction) },
            buttonText = stringResource(dialogState.confirmButtonTextRes ?: 2131886253),
            buttonAction = { dialogState.onConfirm?.invoke(); viewModel.store.dispatch(com.minotia.state.CloseDialogAction) },
            showCancelButton = dialogState.cancelable,
        )
    }

    // While the submission success overlay shows, it replaces the whole screen, app bar included.
    if (isSubmissionSuccessfulOverlayDisplayed)
        SubmissionLayover(viewModel, onNavigateMyPicks, onNavigatePickExperience, refreshUserBalance, onNavigateToNotificationPrimer)
    else
        AppBarScreen(
            title = stringResource(R.string.Draft),
            onBackPressed = onBackPressed,
            modifier = Modifier
                .background(DKcolors.background)
                .fillMaxSize(),
            topBar = { headerContent() },
        ) {
            // The Scaffold's padding values, applied to the Box below, keep the list clear of the
            // countdown and tracker bars.
            Scaffold(
                modifier = Modifier
                    .background(DKcolors.background)
                    .fillMaxSize(),
                // The lock countdown of the pick group heads the list (the search, while on, takes its place).
                topBar = { if (!searchActive && pickGroupHasPicksAvailable) CountdownBanner(viewModel, closeBottomSheets) },
                // The pick tracker stands under the list while the league and its pick group have picks to make.
                bottomBar = {
                    if (leagueHasPicksAvailable && pickGroupHasPicksAvailable)
                        PickTracker(viewModel) { if (selectedPicksCount > 0) onNavigatePickSlipBottomSheet() }
                },
            ) { paddingValues ->
                Box(
                    modifier = Modifier
                        .padding(paddingValues)
                        .pullModifier(pullToRefreshState)
                        .fillMaxSize()
                ) {
                    // Remembered, so the row state is selected once and the same StateFlow reaches
                    // every row across recompositions.
                    val lineupState = remember {
                        viewModel.reduxStore.stateFlow.select(coroutineScope) { it.pickableRows }
                    }

                    // Top to bottom: league pills, the optional icons row, the sticky search
                    // header, one row per filtered key, promotions, and the glossary link.
                    LazyColumn(
                        state = pickablesListState,
                        contentPadding = PaddingValues(bottom = 20.dp),
                        modifier = Modifier.fillMaxSize()
                    ) {
                        // The league pills, then (while the league and pick group have picks) the icons
                        // row: filters, pick group, glossary and search.
                        item {
                            // The sport pills config and the location flow are remembered, so the
                            // row gets the same objects on each recomposition; a null location is
                            // mapped to an empty string.
                            SportPillsRowComposable(reduxStore.stateFlow, reduxStore.dispatch, leaguePillsListState, marketPillsListState, searchActive, { reduxStore.dispatch(ClearSearchAction) }, isLargeDevice, remember { environment.sportPillsConfig() }, remember { environment.location.map { it ?: "" } })
                        }
                        if (leagueHasPicksAvailable && pickGroupHasPicksAvailable) item {
                            // hasActiveFilters goes in as a lambda, so the row reads the latest
                            // value when it uses it. A fill-rate click sends its tracking event
                            // before the toggle action, both for the pick group held in the state.
                            IconsRowComposable(viewModel = viewModel, marketPillsListState = marketPillsListState, hasActiveFilters = { hasActiveFilters }, marketPillsProvider = MarketPillsProvider(marketPillItems), onNavigateFilterBottomSheet = onNavigateFiltersBottomSheet, onNavigateGlossaryBottomSheet = onNavigateGlossaryBottomSheet, onNavigateToSearch = onNavigateToSearch, onNavigatePickGroupBottomSheet = onNavigatePickGroupBottomSheet, remainingPlayEnabled = environment.remainingPlayFeature().isEnabled, highestPriorityTooltip = highestPriorityTooltip,
                                // The fill-rate icon loads the pick group's remaining play; once in, the sheet opens (remainingPlayStatus below).
                                onNavigateContestFillRateBottomSheet = { reduxStore.dispatch(PickExperienceTrackingEvent(PickExperienceEventAction.CLICK_CONTEST_FILL_RATE_BUTTON, ActionType.CLICK, EventSubArea.DRAFT_SCREEN, pickGroupIdFromState)); reduxStore.dispatch(ContestFillRateToggleAction(pickGroupIdFromState)) })
                        }
                        // The search bar heads the list (as its sticky header) while a search is on,
                        // with the market pills under it.
                        stickyHeader {
                            // The header item is always added. Its trailing lambda clears the
                            // search through the store, and the market pills join it only while
                            // the league and the pick group have picks.
                            Column {
                            SearchComposable(
                                searchActive,
                                searchSelectedPlayer,
                                onNavigateToSearch,
                                onNavigatePickableCard,
                            ) { reduxStore.dispatch(ClearSearchAction) }
                            if (leagueHasPicksAvailable && pickGroupHasPicksAvailable)
                                MarketsPillsComposable(viewModel, statPillsListState = marketPillsListState, statPillsProvider = MarketPillsProvider(marketPillItems))
                            }
                        }

                        // Rows are keyed by their filteredPicksIds key, so an item keeps its
                        // identity across updates. The rows get providers rather than values, so
                        // each value is read where the row uses it.
                        items(
                            items = filteredPicksIds.keys.toList(),
                            key = { rowKey -> rowKey },
                        ) { rowKey ->
                            PlayerPickRow(
                                key = rowKey,
                                lineupState = lineupState,
                                filteredPicksIdsProvider = { filteredPicksIds },
                                maxPlayersReachedProvider = { maxPickablesReached },
                                minMaxLineupSizeProvider = { minMaxLineupSize },
                                targetValueChangeUrlByIdProvider = { targetValueChangeUrlById },
                                distinctTeamsCountProvider = { distinctTeams },
                                actionReceiver = viewModel.reduxStore.dispatch,
                                onNavigatePlayerCard = onNavigatePickableCard,
                                playerToShowTooltip = playerToShowTooltip,
                                markPlayerCardToolTipAsSeen = markPickableCardToolTipAsSeen,
                                highestPriorityTooltip = highestPriorityTooltip,
                            )
                        }

                        // The promotion slot is always called with false from this list.
                        item {
                            promotionContent(false)
                        }

                        // A tappable text row that opens the glossary sheet, the same target as
                        // the glossary icon.
                        item {
                            Row(
                                modifier = Modifier
                                    .padding(10.dp, 5.dp, 10.dp, 5.dp)
                                    .clickable { onNavigateGlossaryBottomSheet() },
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(10.dp)
                            ) {
                                Text(text = stringResource(R.string.glossary))
                            }
                        }
                    }

                    // Drawn after the list inside the Box, so it sits over the list, centred at
                    // the top.
                    BrandedPullToRefreshIndicator(
                        state = pullToRefreshState,
                        modifier = Modifier.align(Alignment.TopCenter),
                    )
                }
            }
        }
}

/**
 * Draws one filtered row from the shared row state. A single id gets one cell at half width, and
 * any other count gets one equal-width cell per id. Ids with no pickable in the state are skipped,
 * and the bottom spacer always follows. The other inputs arrive as provider lambdas and pass on
 * unchanged to each PickableCell.
 */
@Composable
fun PlayerPickRow(
    key: Int,
    lineupState: StateFlow<LineupState>,
    filteredPicksIdsProvider: () -> Map<Int, List<Int>>,
    maxPlayersReachedProvider: () -> Boolean,
    minMaxLineupSizeProvider: () -> Pair<Int, Int>,
    targetValueChangeUrlByIdProvider: () -> Map<String, String>,
    distinctTeamsCountProvider: () -> Int,
    actionReceiver: (ReduxAction) -> Unit,
    onNavigatePlayerCard: (Int, Int, Int) -> Unit,
    playerToShowTooltip: Pickable?,
    markPlayerCardToolTipAsSeen: () -> Unit,
    highestPriorityTooltip: ToolTipType?,
) {
    val coroutineScope = rememberCoroutineScope()
    // The whole row state is collected, so any change to it recomposes this row.
    val lineupState by lineupState.select(coroutineScope) { it }.collectAsStateWithLifecycle()
    // One clock for the row's cells: their start-time countdowns tick with it.
    val ticker = remember { TickerProvider().tickerFlow.shareIn(coroutineScope, SharingStarted.WhileSubscribed()) }
    // A key missing from the map gives an empty list, which takes the else branch and draws an
    // empty row followed by the spacer.
    val pickablesIds = filteredPicksIdsProvider()[key] ?: emptyList()

    if (pickablesIds.size == 1) {
        Row(
            modifier = Modifier.padding(horizontal = Dimensions.pickRowPadding),
            horizontalArrangement = Arrangement.spacedBy(Dimensions.pickRowSpacing)
        ) {
            val pickableId = pickablesIds[0]
            // key ties the cell's composition to its pickable id, so any state the cell remembers
            // follows the pickable rather than its position.
            key(pickableId) {
                // This branch finds the pickable by scanning the values for a matching pickableId,
                // while the multi-pick branch looks it up by map key.
                lineupState.pickables.values.firstOrNull { it.pickableId == pickableId }?.let { pickable ->
                    val selectionStatus = lineupState.selections[pickableId]
                        ?: PlayerSelectionStatus.NOT_SELECTED

                    // A pickable with no markets counts as paused, so its cell is unavailable.
                    // Otherwise the first market's paused flag decides, along with isUnpickable.
                    val isPickableMarketPaused =
                        lineupState.markets[pickable.pickableId]?.firstOrNull()?.isPaused ?: true

                    // The cell's navigation passes the pick group id, the tapped id, and the first
                    // market's pickableMarketId, or 0 with no markets. Promotional inputs are
                    // empty and isLocked is false in this call.
                    PickableCell(
                        Modifier.weight(1f),
                        { pickable },
                        { lineupState.marketCategories[pickable.marketCategoryId] ?: MarketCategory() },
                        { lineupState.markets[pickable.pickableId] ?: emptyList() },
                        { selectionStatus },
                        maxPlayersReachedProvider,
                        minMaxLineupSizeProvider,
                        targetValueChangeUrlByIdProvider,
                        distinctTeamsCountProvider,
                        actionReceiver,
                        playerCardToolTipPickable = playerToShowTooltip,
                        lineupCardData = null,
                        markPlayerCardToolTipAsSeen = markPlayerCardToolTipAsSeen,
                        markPromoMarketsToolTipAsSeen = {},
                        promoMarketsTooltipText = null,
                        toolTipType = highestPriorityTooltip,
                        isPickUnavailable = isPickableMarketPaused || pickable.isUnpickable,
                        selectedActiveSelectionPerPickable = lineupState.selectedOptions,
                        promotionalPickConfiguration = null,
                        onNavigatePickableCard = { id, _, _, _ -> onNavigatePlayerCard(pickable.pickGroupId, id, lineupState.markets[id]?.firstOrNull()?.pickableMarketId ?: 0) },
                        onOpenPromotionalMarketsDialog = { _, _, _ -> },
                        getSingleTeamCompetitionText = { it.competitionSummary.name },
                        tickerState = ticker,
                        isLocked = false,
                    )
                }
            }
            // Keeps a single pick at half of the row width
            Box(Modifier.weight(1f))
        }
    } else {
        // Every id shares the row with equal weight; three ids, for example, get a third each.
        Row(
            modifier = Modifier.padding(horizontal = Dimensions.pickRowPadding),
            horizontalArrangement = Arrangement.spacedBy(Dimensions.pickRowSpacing)
        ) {
            pickablesIds.forEach { pickableId ->
                key(pickableId) {
                    lineupState.pickables[pickableId]?.let { pickable ->
                        val selectionStatus = lineupState.selections[pickableId]
                            ?: PlayerSelectionStatus.NOT_SELECTED

                        val isPickableMarketPaused =
                            lineupState.markets[pickable.pickableId]?.firstOrNull()?.isPaused ?: true

                        // Built the same way as the single-pick cell; only the pickable lookup and
                        // the missing half-width filler differ.
                        PickableCell(
                            Modifier.weight(1f),
                            { pickable },
                            { lineupState.marketCategories[pickable.marketCategoryId] ?: MarketCategory() },
                            { lineupState.markets[pickable.pickableId] ?: emptyList() },
                            { selectionStatus },
                            maxPlayersReachedProvider,
                            minMaxLineupSizeProvider,
                            targetValueChangeUrlByIdProvider,
                            distinctTeamsCountProvider,
                            actionReceiver,
                            playerCardToolTipPickable = playerToShowTooltip,
                            lineupCardData = null,
                            markPlayerCardToolTipAsSeen = markPlayerCardToolTipAsSeen,
                            markPromoMarketsToolTipAsSeen = {},
                            promoMarketsTooltipText = null,
                            toolTipType = highestPriorityTooltip,
                            isPickUnavailable = isPickableMarketPaused || pickable.isUnpickable,
                            selectedActiveSelectionPerPickable = lineupState.selectedOptions,
                            promotionalPickConfiguration = null,
                            onNavigatePickableCard = { id, _, _, _ -> onNavigatePlayerCard(pickable.pickGroupId, id, lineupState.markets[id]?.firstOrNull()?.pickableMarketId ?: 0) },
                            onOpenPromotionalMarketsDialog = { _, _, _ -> },
                            getSingleTeamCompetitionText = { it.competitionSummary.name },
                            tickerState = ticker,
                            isLocked = false,
                        )
                    }
                }
            }
        }
    }
    // Added after either branch, so every row, empty ones included, ends with the same bottom gap.
    Spacer(Modifier.height(Dimensions.pickRowBottomSpacing))
}
