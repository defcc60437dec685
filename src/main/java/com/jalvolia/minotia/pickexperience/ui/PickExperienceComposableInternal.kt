/*
 * Turns the view model's state stream and the app state store into separate State holders, one per
 * selector. It passes them, the four list scroll states and the caller's navigation callbacks to
 * PickExperienceConstraintLayout inside a Scaffold. Most holders go down as State objects, not
 * values, so they are read inside the layout and only the readers recompose. The tooltip values
 * are the exception. The only local state is the priority tooltip and the scroll states, which
 * start over if this composable leaves composition.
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

/**
 * Subscribes to slices of the view model and app state and hands every one to
 * PickExperienceConstraintLayout; no layout lives here. Each slice is collected separately with
 * collectAsStateWithLifecycle, so collection pauses below the lifecycle's started state and a
 * change in one slice does not re-emit the others.
 */
@Composable
internal fun PickExperienceComposable(
    viewModel: PickExperienceViewModel,
    webViewViewModel: WebViewViewModel,
    onNavigateWebView: (String) -> Unit,
    handleLinks: (Uri) -> Unit,
    pullToRefreshState: BrandedPullToRefreshState,
    promotionContent: @Composable ((flashPromotion: Boolean) -> Unit),
    isLargeDevice: Boolean,
    onNavigatePickSlipBottomSheet: () -> Unit,
    onNavigatePickableCard: (Int, Int, Int) -> Unit,
    onNavigatePickGroupBottomSheet: () -> Unit,
    onNavigateFiltersBottomSheet: () -> Unit,
    onNavigateGlossaryBottomSheet: () -> Unit,
    onNavigateToSearch: (Boolean) -> Unit,
    onNavigateContestFillRateBottomSheet: () -> Unit,
) {
    // Every collector needs an initial value that shows before the first emission; these defaults
    // are what the layout sees on the first frame.
    val cxOutageData = viewModel.state
        .map(CxOutageDataSelector)
        .collectAsStateWithLifecycle(null)
    // Starts false, so no refresh indicator shows before the first state emission.
    val isRefreshing = viewModel.state
        .map(IsRefreshingSelector)
        .collectAsStateWithLifecycle(false)
    // Reads 0 until the state emits its first value.
    val distinctTeams = viewModel.state.map(DistinctTeamsSelector).collectAsStateWithLifecycle(0)
    // Starts false, so filters count as inactive on the first frame.
    val hasActiveFilters =
        viewModel.state.map(HasActiveFiltersSelector).collectAsStateWithLifecycle(false)
    // Falls back to the view model's own pickGroupId so the first frame already has a group id.
    val pickGroupIdFromState = viewModel.state.map(PickGroupIdSelector)
        .collectAsStateWithLifecycle(viewModel.pickGroupId)
    // Starts true so the first frame renders as loading rather than as an empty pick list.
    val isLoading = viewModel.state.map(IsLoadingSelector).collectAsStateWithLifecycle(true)
    // Starts as an empty map until the first emission.
    val filteredPicksIds =
        viewModel.state.map(FilteredPicksIdsSelector).collectAsStateWithLifecycle(mapOf())
    // Starts false, so picks are not held back before the real limit arrives.
    val maxPickablesReached =
        viewModel.state.map(MaxPickablesReachedSelector).collectAsStateWithLifecycle(false)
    // Default lineup bounds of 0 to 2 apply until the state emits real limits.
    val minMaxLineupSize =
        viewModel.state.map(MinMaxLineupSelector).collectAsStateWithLifecycle(0 to 2)
    // Starts as an empty map, so no pickable has an entry until the state emits.
    val targetValueChangeUrlById =
        viewModel.state.map(UrlPickableTargetChangeSelector).collectAsStateWithLifecycle(mapOf())
    // Plain remembered state, not derived from the view model; the layout reads and writes it to
    // decide which tooltip wins.
    val priorityTooltip = remember { mutableStateOf(ToolTipType.NONE) }
    // The sport leagues come from this store, not from viewModel.state. The two sources emit
    // independently of each other.
    val appStateStore = rememberAppStateStore()
    // Starts as an empty map until the app store emits.
    val sportLeagues =
        appStateStore.state.map(AppSportLeaguesSelector).collectAsStateWithLifecycle(mapOf())
    // Read with .value here, so the lambda receives a snapshot and this composable recomposes on
    // each change.
    val playerToShowTooltip = viewModel.state.map(PlayerTooltipVisibility)
        .collectAsStateWithLifecycle(initialValue = null).value
    // The default is a no-op, so calling it before the first emission does nothing.
    val markPickableCardToolTipAsSeen = viewModel.state.map(ShowTooltipDispatcher)
        .collectAsStateWithLifecycle(initialValue = {}).value
    // Starts at 0 selected picks.
    val selectedPicksCount = viewModel.state.map(SelectedPickCountSelector)
        .collectAsStateWithLifecycle(0)
    // Collected but never passed to the layout below.
    val allReusePicksSelected =
        viewModel.state.map(AllReusePicksSelected).collectAsStateWithLifecycle(false)
    // A default DialogState is shown until the first emission.
    val dialogState = viewModel.state.map(DialogStateSelector)
        .collectAsStateWithLifecycle(DialogState())
    // Starts as the empty string until the location is emitted; nothing here checks for that
    // value.
    val location = viewModel.state.map(LocationSelector).collectAsStateWithLifecycle("")
    // Each of these four lists keeps its own scroll position. The states are created here, not
    // received from the caller, so they return to the top whenever this composable is recreated.
    val pickablesListState = rememberLazyListState()
    val leaguePillsListState = rememberLazyListState()
    val marketPillsListState = rememberLazyListState()
    val teamFiltersListState = rememberLazyListState()
    // Starts false, so search counts as inactive on the first frame.
    val searchActive = viewModel.state.map(SearchActiveSelector)
        .collectAsStateWithLifecycle(false)
    // Availability starts false for the league until the state says otherwise.
    val leagueHasPicksAvailable = viewModel.state.map(LeagueHasPicksAvailableSelector)
        .collectAsStateWithLifecycle(false)
    // Uses the same false default, here at the pick group level.
    val pickGroupHasPicksAvailable = viewModel.state.map(PickGroupHasPicksAvailableSelector)
        .collectAsStateWithLifecycle(false)
    // Starts as an empty map, so no league pill exists before the first emission.
    val leaguePills = viewModel.state.map(LeaguePillsSelector).collectAsStateWithLifecycle(mapOf())
    // Starts as an empty key until emitted.
    val selectedLeagueKey = viewModel.state.map(SelectedLeagueKeySelector)
        .collectAsStateWithLifecycle("")
    // Starts as an empty map until market pills arrive.
    val marketPills = viewModel.state.map(MarketPillsSelector)
        .collectAsStateWithLifecycle(mapOf())
    // The layout launches its work in this scope, which is cancelled when this composable leaves
    // composition.
    val coroutineScope = rememberCoroutineScope()
    // Seeded with the user from currentState() so the first frame shows the current user instead
    // of a placeholder.
    val latestUser = viewModel.state.map { it.user }
        .collectAsStateWithLifecycle(viewModel.state.currentState().user)
    // Null until a chosen search player is emitted.
    val searchSelectedPlayer = viewModel.state.map(SearchSelectedPlayerSelector)
        .collectAsStateWithLifecycle(null)
    // Passed by reference; this composable never calls the dispatcher itself.
    val closeBottomSheets = viewModel.dispatchers.closeBottomsheetDialogsDispatcher
    // The Scaffold content padding reaches the layout as paddingValues.
    Scaffold {
        ConstraintLayout {
            // Arguments are passed by name, so their order does not matter. paddingValues is the
            // Scaffold content lambda's it. The State holders are read inside the layout, where
            // each read subscribes only that part to recomposition.
            PickExperienceConstraintLayout(
                pullToRefreshState = pullToRefreshState,
                dialogState = dialogState,
                viewModel = viewModel,
                webViewViewModel = webViewViewModel,
                onNavigateWebView = onNavigateWebView,
                paddingValues = it,
                cxOutageData = cxOutageData,
                location = location,
                pickablesListState = pickablesListState,
                leaguePillsListState = leaguePillsListState,
                marketPillsListState = marketPillsListState,
                teamFiltersListState = teamFiltersListState,
                handleLinks = handleLinks,
                promotionContent = promotionContent,
                isRefreshing = isRefreshing,
                isLargeDevice = isLargeDevice,
                searchActive = searchActive,
                leagueHasPicksAvailable = leagueHasPicksAvailable,
                pickGroupHasPicksAvailable = pickGroupHasPicksAvailable,
                hasActiveFilters = hasActiveFilters,
                leaguePills = leaguePills,
                selectedLeagueKey = selectedLeagueKey,
                marketPills = marketPills,
                onNavigatePickGroupBottomSheet = onNavigatePickGroupBottomSheet,
                distinctTeams = distinctTeams,
                highestPriorityTooltip = priorityTooltip,
                coroutineScope = coroutineScope,
                onNavigateFiltersBottomSheet = onNavigateFiltersBottomSheet,
                onNavigateGlossaryBottomSheet = onNavigateGlossaryBottomSheet,
                onNavigateToSearch = onNavigateToSearch,
                onNavigateContestFillRateBottomSheet = onNavigateContestFillRateBottomSheet,
                latestUser = latestUser,
                pickGroupIdFromState = pickGroupIdFromState,
                isLoading = isLoading,
                searchSelectedPlayer = searchSelectedPlayer,
                filteredPicksIds = filteredPicksIds,
                maxPickablesReached = maxPickablesReached,
                minMaxLineupSize = minMaxLineupSize,
                targetValueChangeUrlById = targetValueChangeUrlById,
                onNavigatePickableCard = onNavigatePickableCard,
                closeBottomSheets = closeBottomSheets,
                playerToShowTooltip = playerToShowTooltip,
                markPickableCardToolTipAsSeen = markPickableCardToolTipAsSeen,
                sportLeagues = sportLeagues,
                selectedPicksCount = selectedPicksCount,
                onNavigatePickSlipBottomSheet = onNavigatePickSlipBottomSheet,
            )
        }
    }
}
