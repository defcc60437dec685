/*
 * Wires the My Picks screen state into a Redux-style store owned by a view model, built from
 * combined reducers, a fixed middleware list plus middleware from the environment, and the
 * environment's initial state. Once the store exists, it dispatches a startup action for logged-in
 * users. For the life of the view model, it also dispatches a refresh of the selected tab whenever
 * the device comes back online and the last refresh is over 20 seconds old. Screens read state as
 * flows selected from the store's state flow. Remote-config values for payout tables and tooltips
 * are exposed as properties, most read lazily on first access.
 */
package com.jalvolia.minotia.mypicks.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvolia.minotia.mypicks.model.MyPicksLineup
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.redux.middleware.createMyPicksRefreshMiddleware
import com.jalvolia.minotia.mypicks.redux.reducers.asyncReducer
import com.jalvolia.minotia.mypicks.redux.reducers.createEnvironmentReducer
import com.jalvolia.minotia.mypicks.redux.reducers.dialogReducer
import com.jalvolia.minotia.mypicks.redux.reducers.leaguePillsReducer
import com.jalvolia.minotia.mypicks.redux.reducers.pickSlipReducer
import com.jalvolia.minotia.mypicks.redux.reducers.searchReducer
import com.jalvolia.minotia.mypicks.redux.reducers.snackbarReducer
import com.jalvolia.minotia.mypicks.redux.reducers.sortAndFilterReducer
import com.jalvolia.minotia.mypicks.redux.reducers.toolTipReducer
import com.jalvolia.minotia.mypicks.redux.reducers.lineupCellReducer
import com.jalvolia.minotia.mypicks.redux.tracking.createMyPicksBrazeTrackingMiddleware
import com.jalvolia.minotia.mypicks.tracking.middleware.createMyPicksTrackingMiddleware
import com.jalvolia.minotia.mypicks.redux.tracking.createPlayForMoreTrackingMiddleware
import com.jalvolia.minotia.tracking.common.auth.createAuthTrackingMiddleware
import com.jalvolia.minotia.tracking.common.pickslip.createPickSlipFinalizeTrackingMiddleware
import com.jalvolia.redux.ReduxStore
import com.jalvolia.redux.combineMiddleware
import com.jalvolia.redux.combineReducers
import com.jalvolia.redux.createStore
import com.jalvolia.redux.selectFlow
import com.minotia.model.lineup.LiveUserLineup
import com.minotia.tracking.createTotalContestsTrackingMiddleware
import com.jalvolia.minotia.mypicks.redux.MyPicksState
import com.jalvolia.minotia.mypicks.redux.actions.RefreshAction
import com.jalvolia.minotia.mypicks.redux.actions.StartupAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.Date
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Kotlin runs property initializers and init blocks in text order, so the init block below must
 * not read any property declared after it, lazy ones included, since their delegates are not yet
 * set.
 */
@HiltViewModel
class MyPicksViewModel @Inject constructor(private val env: MyPicksEnvironment) : ViewModel() {
    val environment: MyPicksEnvironment get() = env

    /**
     * Assigned exactly once inside the init block; everything else in the class reads state and
     * dispatches through it.
     */
    val store: ReduxStore<MyPicksState>

    init {
        val reducers = combineReducers(
            createEnvironmentReducer(env),
            sortAndFilterReducer,
            leaguePillsReducer,
            pickSlipReducer,
            snackbarReducer,
            asyncReducer,
            dialogReducer,
            searchReducer,
            toolTipReducer,
            lineupCellReducer,
            com.jalvolia.minotia.mypicks.redux.reducers.playForMoreReducer
        )

        // Built with viewModelScope and appended after the fixed list below.
        val additionalMiddleware = env.createMiddleware(viewModelScope)
        val combinedMiddleware = combineMiddleware<MyPicksState>(
            listOf(
                createMyPicksRefreshMiddleware(),
                createMyPicksTrackingMiddleware(),
                createPickSlipFinalizeTrackingMiddleware(),
                createTotalContestsTrackingMiddleware(),
                createPlayForMoreTrackingMiddleware(),
                createMyPicksBrazeTrackingMiddleware(),
                createAuthTrackingMiddleware(env.dependencies.authTracker)
            ) + additionalMiddleware
        )

        // Must come before any dispatch or collection below, which all read this store.
        store = createStore(reducers, env.initialState(), combinedMiddleware)

        // The check is written as == true, so a null result counts as logged out and skips
        // startup.
        if (env.isLoggedIn() == true) {
            store.dispatch(StartupAction)
        }

        // This scope is tied to the view model, so collecting stops when the view model is
        // cleared. collectLatest cancels an unfinished emission when a newer status arrives.
        viewModelScope.launch(env.dispatcher) {
            env.onlineStatusFlow().collectLatest { online ->
                if (online) {
                    // Milliseconds since the last refresh: a refresh 15 s ago gives 15000 and is
                    // skipped, while one 25 s ago gives 25000 and triggers a refresh.
                    val shouldReloadData = (Date().time - store.state.lastRefreshTime.time)
                    if (env.isLoggedIn() == true && (shouldReloadData > 20_000)) { // refresh only if no refresh happened in 20s
                        // Refreshes whichever tab is selected at the moment the online status
                        // arrives.
                        store.dispatch(RefreshAction(store.state.selectedTab))
                    }
                }
            }
        }
    }

    /**
     * Calls the fetcher once, on first access, and keeps the result.
     */
    val contestPayoutTableConfig by lazy { env.fetchContestPayoutTableConfig.invoke() }
    /** Early payout as the remote config sets it, read once. */
    val earlyPayoutConfig by lazy { env.getEarlyPayoutConfig() }
    /**
     * Not lazy, so it is read once during construction; a missing config gives false.
     */
    val isPlayerOwnershipEnabled: Boolean = env.fetchPlayerOwnershipConfig.invoke()?.isEnabled ?: false
    /**
     * Title and message of the contest breakdown dialog; each side is null when the config, its
     * dialog map or that entry is absent.
     */
    val contestPayoutDialogConfig by lazy {
        val body = contestPayoutTableConfig?.dialogs?.get("contestBreakdownDialog")
        Pair(body?.title, body?.message)
    }
    val liveToolTipMessage by lazy {
        contestPayoutTableConfig?.tooltips?.get("liveContestBreakdownTooltip")
    }
    val recentToolTipMessage by lazy {
        contestPayoutTableConfig?.tooltips?.get("recentContestBreakdownTooltip")
    }
    /**
     * Calls the fetcher on its own first access, separately from contestPayoutTableConfig; a
     * missing config counts as disabled.
     */
    val areContestPayoutTablesConfigEnabled by lazy {
        env.fetchContestPayoutTableConfig.invoke()?.areContestPayoutTablesEnabled == true
    }
    val contestPayoutTableConfigPhaseOneMessaging by lazy {
        env.fetchContestPayoutTableConfig.invoke()?.phaseOneMessaging
    }

    /**
     * True when details are null. Otherwise true only when every tier's entry percentage is
     * exactly 0.0 and the non-winning percentage is not exactly 100.0: all tiers 0.0 with 80.0
     * non-winning gives true, and any tier at 5.0 gives false.
     */
    fun hasUnfilledPayoutTiers(lineup: MyPicksLineup) =
        lineup.liveAndRecentContestTableDetails?.let { details ->
            details.contestTablePayoutTiers.find {
                val percentageNotZero =
                    it.entriesPercentageAtThisTier != 0.0
                percentageNotZero
            } == null && (details.nonWinningEntryPercentage != 100.0)
        } ?: true

    /** The selected tab, as the sweat-experience web view fills it into its page's address. */
    fun selectedTab(coroutineScope: CoroutineScope) = store.stateFlow.selectFlow(coroutineScope) { it.selectedTab }

    /**
     * Upcoming is reported as Live, and Live and Recent pass through unchanged.
     */
    fun getCategory(coroutineScope: CoroutineScope) = store.stateFlow
        .selectFlow(coroutineScope) {
            if (it.selectedTab == MyPicksTab.UPCOMING) MyPicksTab.LIVE else it.selectedTab
        }


    fun getLineup(lineupKey: String, coroutineScope: CoroutineScope) = store.stateFlow
        .selectFlow(coroutineScope) {
            // A missing key yields a default LiveUserLineup, so collectors never receive null.
            it.liveLineups[lineupKey] ?: LiveUserLineup()
        }

    fun getExpectedPayout(tab: MyPicksTab, lineupKey: String, lineup: MyPicksLineup?): Double {
        // Reads one state snapshot, so all three lookups see the same state.
        val state = store.state
        val userLineup = state.upcomingLineups[lineupKey]
        val payoutKey = userLineup?.payouts
        val userRecentPayout = state.recentLineups[lineupKey]?.payouts
        val userLivePayout = state.liveLineups[lineupKey]?.payouts
        // The entry fee is taken only from upcoming lineups and is used only by the UPCOMING
        // branch.
        val entryFee = userLineup?.totalEntryAmount?.toDouble() ?: 0.0

        return when (tab) {
            MyPicksTab.UPCOMING -> {
                // Uses the first payout entry whose pick count matches the lineup's player count.
                val payoutRange = payoutKey?.find {
                    it.numberOfPicks == lineup?.players?.size
                }?.payoutRange
                val averagePayoutMultiplier =
                    payoutRange?.averagePayoutMultiplier?.toDouble() ?: 0.0
                val lowPayoutMultiplier = payoutRange?.lowPayoutMultiplier?.toDouble() ?: 0.0
                // The larger multiplier wins: average 3.0 and low 2.5 with a 10 entry fee gives
                // 30.0, and a missing range gives 0.0.
                val payoutMultiplier = maxOf(averagePayoutMultiplier, lowPayoutMultiplier)

                payoutMultiplier * entryFee
            }

            MyPicksTab.LIVE -> {
                (userLivePayout?.firstOrNull()?.live) ?: 0.0
            }

            MyPicksTab.RECENT -> {
                (userRecentPayout?.firstOrNull()?.actual) ?: 0.0
            }
        }
    }
}
