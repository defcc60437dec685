/*
 * Reduces the My Picks refresh and load answers into state. The environment reducer stamps the
 * selected tab and the refresh time. The async reducer flips the refreshing flag and tracks the
 * total contests list through the breakdown load, the breakdown answer and the contests answer. It
 * files each tab's searchable and full lineups under that tab, and when the answered tab is the
 * selected one it rebuilds the league pill row and the filtered lineups.
 */
package com.jalvolia.minotia.mypicks.redux.reducers

import com.jalvolia.minotia.mypicks.redux.MyPicksState
import com.jalvolia.minotia.mypicks.redux.actions.ContestsLoadedAction
import com.jalvolia.minotia.mypicks.redux.actions.LiveContestBreakdownAction
import com.jalvolia.minotia.mypicks.redux.actions.LiveLoadAction
import com.jalvolia.minotia.mypicks.redux.actions.LoadLiveContestBreakdownAction
import com.jalvolia.minotia.mypicks.redux.actions.LoadRecentContestBreakdownAction
import com.jalvolia.minotia.mypicks.redux.actions.LoadUpcomingContestBreakdownAction
import com.jalvolia.minotia.mypicks.redux.TotalContests
import com.minotia.ui.totalcontests.TotalContestType
import com.jalvolia.minotia.mypicks.redux.actions.RecentContestBreakdownAction
import com.jalvolia.minotia.mypicks.redux.actions.RecentLoadAction
import com.jalvolia.minotia.mypicks.redux.actions.LiveLineupSummaryAction
import com.jalvolia.minotia.mypicks.redux.actions.SearchableLineupsLoaded
import com.jalvolia.minotia.mypicks.redux.actions.UserLineupsByKeysAction
import com.jalvolia.minotia.mypicks.redux.actions.RefreshFinished
import com.jalvolia.minotia.mypicks.redux.actions.TabRefreshed
import com.jalvolia.minotia.mypicks.redux.actions.UpcomingContestBreakdownAction
import com.jalvolia.minotia.mypicks.redux.actions.UpcomingLoadAction
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksEnvironment
import com.jalvolia.redux.ReduxAction
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.redux.AllPill
import com.jalvolia.minotia.mypicks.redux.LeaguePill
import com.jalvolia.minotia.mypicks.redux.filters.LineupFilter

/** Records a tab refresh: the tab becomes the selected one and the refresh time the environment's clock. */
fun createEnvironmentReducer(env: MyPicksEnvironment): (MyPicksState, ReduxAction) -> MyPicksState = { state, action ->
    when (action) {
        is TabRefreshed -> state.copy(selectedTab = action.tab, lastRefreshTime = env.currentTime())
        else -> state
    }
}

/** The state of the loads that run in the background: a load marks the refresh running, its answers land here. */
val asyncReducer: (MyPicksState, ReduxAction) -> MyPicksState = { state, action ->
    when (action) {
        is UpcomingLoadAction, is LiveLoadAction, is RecentLoadAction -> state.copy(isRefreshing = true)
        is RefreshFinished -> state.copy(isRefreshing = false)
        // A lineup's breakdown load opens its total contests list, loading until its contests come.
        is LoadUpcomingContestBreakdownAction -> state.copy(totalContests = TotalContests(type = TotalContestType.UPCOMING, isLoading = true, userLineupKey = action.contestKey))
        is LoadLiveContestBreakdownAction -> state.copy(totalContests = TotalContests(type = TotalContestType.LIVE, isLoading = true, userLineupKey = action.contestKey))
        is LoadRecentContestBreakdownAction -> state.copy(totalContests = TotalContests(type = TotalContestType.RECENT, isLoading = true, userLineupKey = action.contestKey))
        is UpcomingContestBreakdownAction -> state.copy(
            contestBreakdown = state.contestBreakdown.copy(upcoming = action.upcomingContestEntryDetails),
            totalContests = state.totalContests.copy(isLoading = action.error == null && action.upcomingContestEntryDetails.isNotEmpty()),
        )
        is LiveContestBreakdownAction -> state.copy(
            contestBreakdown = state.contestBreakdown.copy(live = action.liveContestDetails),
            totalContests = state.totalContests.copy(isLoading = action.error == null && action.liveContestDetails.isNotEmpty()),
        )
        is RecentContestBreakdownAction -> state.copy(
            contestBreakdown = state.contestBreakdown.copy(recent = action.recentContestEntryDetails),
            totalContests = state.totalContests.copy(isLoading = action.error == null && action.recentContestEntryDetails.isNotEmpty()),
        )
        is SearchableLineupsLoaded -> action.tab?.let { tab ->
            val lineups = state.lineupsState.of(tab).copy(
                lineups = action.singleSportAndLeagueFilteredLineups.associateBy { it.userLineupKey },
                marketCategories = action.marketCategories,
                pickGroupSummaries = action.pickGroups,
                glossaryTerms = action.glossaryTerms,
            )
            // The tab's searchable lineups are replaced wholesale, and a duplicate lineup key
            // keeps the last lineup. A background tab's answer is stored without touching the
            // pills, so the pills only follow the selected tab. A null tab leaves the state
            // unchanged.
            val loaded = state.copy(lineupsState = state.lineupsState.with(tab, lineups))
            // The selected tab's leagues become the pill row's pills.
            if (tab == state.selectedTab) withLeaguePills(loaded, tab) else loaded
        } ?: state
        is UserLineupsByKeysAction -> action.response?.let { response ->
            val tab = action.selectedLineupTabStatus
            // Full lineups replace the tab's previous ones rather than merging, keyed by lineup
            // key; a null response keeps the old ones.
            val lineups = state.lineupsState.of(tab).copy(userLineups = response.userLineups.associateBy { it.userLineupKey })
            state.copy(lineupsState = state.lineupsState.with(tab, lineups))
        } ?: state
        is LiveLineupSummaryAction -> if (action.error == null) state.copy(liveLineupsCount = action.liveLineupsCount) else state
        is ContestsLoadedAction -> state.copy(
            totalContests = if (action.error == null) state.totalContests.copy(contests = action.contests, isLoading = false) else state.totalContests.copy(isLoading = false),
        )
        else -> state
    }
}

/**
 * The pill row of [tab]: a pill for each league its lineups are in (named by its sport league key,
 * which the league filter compares), the tab's saved pill active, else "All"; its lineups filtered
 * by the active one.
 */
private fun withLeaguePills(state: MyPicksState, tab: MyPicksTab, all: String = "ALL"): MyPicksState {
    // Reads the searchable lineups just stored for the tab.
    val lineups = state.lineupsState.of(tab).lineups.values.toList()
    // The key of the pill saved for this tab, if any.
    val saved = state.tabActivePillMap[tab]?.key
    // One pill per distinct league, in the order the lineups first name it. Label and key are both
    // the sport league key, and only the saved pill is active.
    val pills = lineups.map { it.sportLeagueKey }.distinct().associateWith { key ->
        LeaguePill(key, key, if (key == saved) PillStatus.ACTIVE else PillStatus.INACTIVE)
    }
    // A saved league no longer among the tab's lineups falls back to ALL. Example: a saved NBA
    // with lineups only in NFL and MLB gives ALL, with both pills inactive and the All pill
    // active.
    val league = saved?.takeIf { it in pills } ?: all
    // Pills are shown only when there is more than one league, and the filtered lineups are
    // rebuilt for the chosen league.
    return state.copy(
        leaguePills = pills,
        allPill = AllPill(if (league == all) PillStatus.ACTIVE else PillStatus.INACTIVE),
        selectedLeague = league,
        showLeaguePills = pills.size > 1,
        lineupsState = state.lineupsState.copy(filteredLineups = LineupFilter.filterLineups(state.isSearchActive, league, lineups, tab, state)),
    )
}
