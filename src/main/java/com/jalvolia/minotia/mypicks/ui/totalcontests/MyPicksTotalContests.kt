/*
 * Renders the total-contests screen for one My Picks lineup by reading slices of the view model's
 * store state and passing them to a shared screen composable. The screen type and lineup key
 * choose which lineup map supplies the pick group id, which is then attached to tracking and click
 * actions. Side effects have separate triggers: the init callback runs once, a contest load runs
 * when the query flag changes, and a viewed event fires whenever contests become non-empty. The
 * back and contest-click handlers each dispatch a lineup action before calling their navigation
 * callback.
 */
package com.jalvolia.minotia.mypicks.ui.totalcontests

import com.jalvolia.minotia.mypicks.redux.actions.LoadLiveContestBreakdownAction as LoadMyPicksLiveContestsAction
import com.jalvolia.minotia.mypicks.redux.actions.LoadRecentContestBreakdownAction as LoadMyPicksRecentContestsAction
import com.jalvolia.minotia.mypicks.redux.actions.LoadUpcomingContestBreakdownAction as LoadMyPicksUpcomingContestsAction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.redux.select
import com.minotia.ui.dialogs.MinoTiaDialog
import com.minotia.ui.totalcontests.TotalContestScreenComposable
import com.minotia.ui.totalcontests.TotalContestType
import com.jalvolia.minotia.mypicks.redux.actions.DialogAction as DismissDialogAction
import com.minotia.tracking.TotalContestsLoadAction as TotalContestsScreenViewedEvent
import com.jalvolia.minotia.mypicks.tracking.PickSlipLabels.labelFor as entryLabel
import com.jalvolia.minotia.mypicks.redux.actions.LineupAction

@Composable
fun MyPicksTotalContests(
    viewModel: MyPicksViewModel,
    onBackPressed: () -> Unit,
    onNavigateContestDetails: (String, Boolean) -> Unit,
    init: () -> Unit = {}
) {
    // Keyed on Unit, so init runs once when the composable enters composition and not on
    // recompositions.
    LaunchedEffect(Unit) { init() }

    val scope = rememberCoroutineScope()
    val store = viewModel.store
    // Each select maps the store's state flow to one field, and collectAsStateWithLifecycle turns
    // it into Compose state, so the screen recomposes when that field changes.
    val contests by store.stateFlow.select(scope) { state -> state.totalContests.contests }.collectAsStateWithLifecycle()
    val type by store.stateFlow.select(scope) { state -> state.totalContests.type }.collectAsStateWithLifecycle()
    val isLoading by store.stateFlow.select(scope) { state -> state.totalContests.isLoading }.collectAsStateWithLifecycle()
    val makeTotalContestsQuery by store.stateFlow.select(scope) { state -> state.totalContests.makeTotalContestsQuery }.collectAsStateWithLifecycle()
    val userLineupKey by store.stateFlow.select(scope) { state -> state.totalContests.userLineupKey }.collectAsStateWithLifecycle()
    val proposedContests by store.stateFlow.select(scope) { state -> state.totalContests.proposedContests }.collectAsStateWithLifecycle()
    val upcomingSearchableLineups by store.stateFlow.select(scope) { state -> state.lineupsState.upcoming.userLineups }.collectAsStateWithLifecycle()
    val recentSearchableLineups by store.stateFlow.select(scope) { state -> state.lineupsState.recent.userLineups }.collectAsStateWithLifecycle()
    val liveSearchableLineups by store.stateFlow.select(scope) { state -> state.lineupsState.live.userLineups }.collectAsStateWithLifecycle()
    val dialogState by store.stateFlow.select(scope) { state -> state.dialog }.collectAsStateWithLifecycle()

    // Dialog visibility comes from store state, so dismissal dispatches the dismiss action instead
    // of changing any local flag.
    if (dialogState.showDialog) {
        // A null title or message is shown as an empty string.
        val dialogTitle = dialogState.title.orEmpty()
        val dialogSubtitle = dialogState.message.orEmpty()

        MinoTiaDialog(
            dialogTitle,
            dialogSubtitle
        ) { viewModel.store.dispatch(DismissDialogAction) }
    }

    // A null key or a missing map entry gives a null pickGroupId. Any type other than LIVE or
    // RECENT uses the upcoming map. For example, RECENT with key "k" reads
    // recentSearchableLineups["k"].
    val pickGroupId = when (type) {
        TotalContestType.LIVE -> liveSearchableLineups[userLineupKey]?.pickGroupId
        TotalContestType.RECENT -> recentSearchableLineups[userLineupKey]?.pickGroupId
        else -> upcomingSearchableLineups[userLineupKey]?.pickGroupId
    }

    // Tab label for tracking, with the same upcoming fallback as the lookup above.
    val currentTab = when (type) {
        TotalContestType.LIVE -> "Live"
        TotalContestType.RECENT -> "Recent"
        else -> "Upcoming"
    }

    // Loads the contests of the current tab when a query is requested and nothing is loaded yet.
    LaunchedEffect(makeTotalContestsQuery) {
        // The effect restarts only when the flag changes, and contests is read as it stands at
        // launch, so an already loaded list suppresses the load. Without a lineup key nothing is
        // dispatched. Unlike the pickGroupId lookup, types other than the three listed dispatch
        // nothing rather than falling back to upcoming.
        if (makeTotalContestsQuery && contests.isEmpty()) {
            when (type) {
                TotalContestType.LIVE -> {
                    userLineupKey?.let {
                        viewModel.store.dispatch(LoadMyPicksLiveContestsAction(it))
                    }
                }
                TotalContestType.RECENT -> {
                    userLineupKey?.let {
                        viewModel.store.dispatch(LoadMyPicksRecentContestsAction(it))
                    }
                }
                TotalContestType.UPCOMING -> {
                    userLineupKey?.let {
                        viewModel.store.dispatch(LoadMyPicksUpcomingContestsAction(it))
                    }
                }
                else -> {}
            }
        }
    }

    // Keyed on the contest list, so each change to a non-empty list sends another viewed event. An
    // empty list sends none.
    LaunchedEffect(contests) {
        if (contests.isNotEmpty()) {
            // Pill data is read straight from store.state at dispatch time, not from collected
            // state. Contest keys are joined with List.toString, so keys a and b become "[a, b]".
            viewModel.store.dispatch(
                TotalContestsScreenViewedEvent(
                    EventScreen.MY_PICKS,
                    "my_picks",
                    entryLabel(
                        viewModel.store.state.selectedPillId,
                        viewModel.store.state.pills
                    ),
                    contests.map { it.key }.toString(),
                    userLineupKey,
                    pickGroupId,
                    viewModel.store.state.pills[viewModel.store.state.selectedPillId]?.number,
                    currentTab
                )
            )
        }
    }

    TotalContestScreenComposable(
        contests,
        type,
        isLoading,
        {
            // The back action is dispatched first so it carries the current keys before navigation
            // leaves the screen.
            viewModel.store.dispatch(
                LineupAction.BackFromTotalContests(
                    pickGroupId,
                    contests.map { it.key }.toString(),
                    userLineupKey
                )
            )
            onBackPressed()
        },
        { contestKey, isLiveContest ->
            if (isLiveContest) {
                // Live contests dispatch EntriesClick and all others dispatch ContestClick.
                viewModel.store.dispatch(
                    LineupAction.EntriesClick(
                        pickGroupId,
                        contestKey,
                        userLineupKey
                    )
                )
            } else if (!isLiveContest) {
                viewModel.store.dispatch(
                    LineupAction.ContestClick(
                        pickGroupId,
                        contestKey,
                        userLineupKey
                    )
                )
            }
            // Both branches navigate with the same contest key and live flag.
            onNavigateContestDetails(contestKey, isLiveContest)
        }
    )
}
