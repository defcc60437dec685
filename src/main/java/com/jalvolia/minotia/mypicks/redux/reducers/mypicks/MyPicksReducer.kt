/*
 * A reducer for the my-picks screen, built by passing in an environment, that turns the current
 * MyPicksState and a dispatched action into the next state. Each handled action yields an altered
 * copy of the state, so the incoming state object is never changed in place. Tab selection is the
 * heaviest path: it recomputes the filtered contest list and rebuilds the league pills from the
 * chosen tab's contests. The other actions flip flags, toggle expanded sections or clear filters.
 * EnvironmentEventAction also forwards its event to the environment while reducing, and any action
 * not listed returns the incoming state as it is.
 */
package com.jalvolia.minotia.mypicks.redux.reducers.mypicks

import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.minotia.model.SportLeagueType
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksEnvironment
import com.jalvolia.redux.ReduxAction
import actions.CollapseSectionAction
import actions.ClearContestFilterAction
import actions.EnvironmentEventAction
import actions.ExpandSectionAction
import actions.ContestTypeFilterAction
import actions.HideEmptyStateAction
import actions.HideLoadingAction
import actions.ResetContestsAction
import actions.ResetFiltersAction
import actions.SearchQueryAction
import actions.SelectTabAction
import actions.ShowEmptyStateAction
import actions.ShowLoadingAction
import states.ContestsState
import states.LiveContestsState
import states.MyPicksState
import states.RecentContestsState
import states.UpcomingContestsState
import filters.ContestFilters
import pills.AllPill
import pills.LeaguePill

/**
 * The environment is captured once, and the returned function is the reducer. newState starts as
 * the incoming state and is reassigned by at most one branch. Because the when has no else branch,
 * an unmatched action falls through and the original state is returned.
 */
val myPicksReducer: (MyPicksEnvironment) -> (MyPicksState, ReduxAction) -> MyPicksState =
    { environment ->
        { state, action ->
            var newState: MyPicksState = state
            // Snapshots of the incoming state. Each branch reads from these, not from newState,
            // which is safe because newState still equals state until the branch reassigns it.
            val contests: ContestsState = state.contestsState
            val pill: AllPill = state.allPill
            val pills: Map<MyPicksTab, LeaguePill?> = state.selectedPills
            when (action) {
                is SelectTabAction -> {
                    newState = when (action.selectedTab) {
                        MyPicksTab.UPCOMING -> {
                            // The league key used for filtering is the key of the pill stored for
                            // this tab, or "ALL" when none is stored. For example, a stored pill
                            // keyed "k" gives "k", and a null entry gives "ALL".
                            val selectedTab: String = pills[action.selectedTab]?.key ?: "ALL"
                            val upcomingContests: UpcomingContestsState = contests.upcoming

                            // Only filteredContests is replaced; every other ContestsState field
                            // carries over. Note that state is passed as newState, which at this
                            // point is still the unmodified incoming state.
                            val updatedContests = contests.copy(
                                filteredContests = ContestFilters.filterContests(
                                    state.isSearching,
                                    selectedTab,
                                    upcomingContests.contestsById.values.toList(),
                                    selectedTab = action.selectedTab,
                                    state = newState
                                )
                            )

                            // League pills are rebuilt from this tab's leagues on every selection.
                            // A pill is ACTIVE only when its sportLeagueKey equals the stored
                            // pill's key, so with no stored pill every league pill is INACTIVE.
                            // associateBy keeps the last pill when two leagues share a key.
                            val updatedLeaguesPills = upcomingContests.leaguesByKey.values.map { leagueInfoUi ->
                                LeaguePill(
                                    label = leagueInfoUi.league.leagueAbbreviation,
                                    sportsLeagueId = leagueInfoUi.sportId,
                                    status = if (pills[action.selectedTab]?.key == leagueInfoUi.sportLeagueKey)
                                        PillStatus.ACTIVE else PillStatus.INACTIVE,
                                    key = leagueInfoUi.sportLeagueKey,
                                    logoAssetUrl = leagueInfoUi.league.logoAssetUrl,
                                    sportName = SportLeagueType.fromSportId(leagueInfoUi.sportId).iconId,
                                    hasPicksAvailable = leagueInfoUi.hasPicksAvailable
                                )
                            }.associateBy { it.key }

                            // The All pill is ACTIVE exactly when no league pill is stored for the
                            // tab. If the stored key matches none of the rebuilt leagues, no pill
                            // ends up active.
                            val updatedPillState = pill.withStatus(
                                if (pills[action.selectedTab] != null) PillStatus.INACTIVE else PillStatus.ACTIVE
                            )

                            // selectedPill is set to "ALL" even when a league pill is stored and
                            // drives the filtering above. The selected contest is cleared, the
                            // loading flag is dropped, and the contest filter is shown again.
                            newState.copy(
                                selectedTab = action.selectedTab,
                                leaguePills = updatedLeaguesPills,
                                allPill = updatedPillState,
                                selectedPill = "ALL",
                                isContestsLoading = false,
                                isSearching = newState.isSearching,
                                contestsState = updatedContests,
                                selectedContestId = null,
                                showContestFilter = true
                            )
                        }

                        // Same steps as the upcoming branch, but fed from contests.live.
                        MyPicksTab.LIVE -> {
                            val selectedTab: String = pills[action.selectedTab]?.key ?: "ALL"
                            val liveContests: LiveContestsState = contests.live

                            val updatedContests = contests.copy(
                                filteredContests = ContestFilters.filterContests(
                                    state.isSearching,
                                    selectedTab,
                                    liveContests.contestsById.values.toList(),
                                    selectedTab = action.selectedTab,
                                    state = newState
                                )
                            )

                            val updatedLeaguesPills = liveContests.leaguesByKey.values.map { leagueInfoUi ->
                                LeaguePill(
                                    label = leagueInfoUi.league.leagueAbbreviation,
                                    sportsLeagueId = leagueInfoUi.sportId,
                                    status = if (pills[action.selectedTab]?.key == leagueInfoUi.sportLeagueKey)
                                        PillStatus.ACTIVE else PillStatus.INACTIVE,
                                    key = leagueInfoUi.sportLeagueKey,
                                    logoAssetUrl = leagueInfoUi.league.logoAssetUrl,
                                    sportName = SportLeagueType.fromSportId(leagueInfoUi.sportId).iconId,
                                    hasPicksAvailable = leagueInfoUi.hasPicksAvailable
                                )
                            }.associateBy { it.key }

                            val updatedPillState = pill.withStatus(
                                if (pills[action.selectedTab] != null) PillStatus.INACTIVE else PillStatus.ACTIVE
                            )

                            newState.copy(
                                selectedTab = action.selectedTab,
                                leaguePills = updatedLeaguesPills,
                                allPill = updatedPillState,
                                selectedPill = "ALL",
                                isContestsLoading = false,
                                isSearching = newState.isSearching,
                                contestsState = updatedContests,
                                selectedContestId = null,
                                showContestFilter = true
                            )
                        }

                        // Same steps as the upcoming branch, but fed from contests.recent. The
                        // filter result is copied once more with toList.
                        MyPicksTab.RECENT -> {
                            val selectedTab: String = pills[action.selectedTab]?.key ?: "ALL"
                            val recentContests: RecentContestsState = contests.recent

                            val updatedContests = contests.copy(
                                filteredContests = ContestFilters.filterContests(
                                    state.isSearching,
                                    selectedTab,
                                    recentContests.contestsById.values.toList(),
                                    selectedTab = action.selectedTab,
                                    state = newState
                                ).toList()
                            )

                            val updatedLeaguesPills = recentContests.leaguesByKey.values.map { leagueInfoUi ->
                                LeaguePill(
                                    label = leagueInfoUi.league.leagueAbbreviation,
                                    sportsLeagueId = leagueInfoUi.sportId,
                                    status = if (pills[action.selectedTab]?.key == leagueInfoUi.sportLeagueKey)
                                        PillStatus.ACTIVE else PillStatus.INACTIVE,
                                    key = leagueInfoUi.sportLeagueKey,
                                    logoAssetUrl = leagueInfoUi.league.logoAssetUrl,
                                    sportName = SportLeagueType.fromSportId(leagueInfoUi.sportId).iconId,
                                    hasPicksAvailable = leagueInfoUi.hasPicksAvailable
                                )
                            }.associateBy { it.key }

                            val updatedPillState = pill.withStatus(
                                if (pills[action.selectedTab] != null) PillStatus.INACTIVE else PillStatus.ACTIVE
                            )

                            newState.copy(
                                selectedTab = action.selectedTab,
                                leaguePills = updatedLeaguesPills,
                                allPill = updatedPillState,
                                selectedPill = "ALL",
                                isContestsLoading = false,
                                isSearching = newState.isSearching,
                                contestsState = updatedContests,
                                selectedContestId = null,
                                showContestFilter = true
                            )
                        }

                        // Any other tab leaves the state unchanged
                        else -> newState
                    }
                }

                is ExpandSectionAction -> {
                    // The expanded map is copied before writing, so the previous state's map is
                    // left untouched. The tab's entry is added if it is absent and set to true.
                    val expandedState = contests.expanded.toMutableMap().apply {
                        this[action.tab] = true
                    }
                    val updatedContests = contests.copy(expanded = expandedState)
                    newState = newState.copy(contestsState = updatedContests)
                }

                is CollapseSectionAction -> {
                    // The tab's entry is set to false rather than removed, so the key stays in the
                    // map after collapsing.
                    val expandedState = contests.expanded.toMutableMap().apply {
                        this[action.tab] = false
                    }
                    val updatedContests = contests.copy(expanded = expandedState)
                    newState = newState.copy(contestsState = updatedContests)
                }

                is EnvironmentEventAction -> {
                    // The side effect runs during reduction and before the state copy, so it fires
                    // every time this action is reduced. Refreshing is turned off and loading
                    // turned on.
                    environment.onEvent(action.event)
                    newState = newState.copy(isRefreshing = false, loading = true, showContestFilter = true)
                }

                is ContestTypeFilterAction -> {
                    val filterState = newState.contestFilter

                    // isExpanded is inverted, so dispatching the action twice closes the filter
                    // again. Each dispatch also replaces the contest type and filter, empties the
                    // selections and marks the filter as not applied.
                    val updatedFilter = filterState.copy(
                        isExpanded = !filterState.isExpanded,
                        selectedContestType = action.type,
                        filter = action.itemFilter,
                        selectedFilters = emptyList(),
                        isApplied = false
                    )

                    newState = newState.copy(contestFilter = updatedFilter)
                }

                is ShowLoadingAction -> {
                    newState = newState.copy(loading = true)
                }

                is HideLoadingAction -> {
                    newState = newState.copy(loading = false)
                }

                is ClearContestFilterAction -> {
                    // This hides the filter; SelectTabAction and EnvironmentEventAction set it
                    // back to true.
                    newState = newState.copy(showContestFilter = false)
                }

                is ResetFiltersAction -> {
                    // Only the shared appliedFilters is cleared. The per-tab filter maps are reset
                    // separately by ResetContestsAction.
                    val updatedContests = contests.copy(appliedFilters = null)

                    newState = newState.copy(contestsState = updatedContests)
                }

                is ResetContestsAction -> {
                    // Each tab's filters map is emptied while its contests and leagues are kept.
                    // filteredContests is not recomputed here; it changes only on the next
                    // SelectTabAction.
                    val upcoming = contests.upcoming.copy(filters = emptyMap())
                    val live = contests.live.copy(filters = emptyMap())
                    val recent = contests.recent.copy(filters = emptyMap())
                    val updatedContests = contests.copy(
                        upcoming = upcoming,
                        live = live,
                        recent = recent
                    )
                    newState = newState.copy(contestsState = updatedContests)
                }

                is SearchQueryAction -> {
                    // The query is stored only. Nothing is refiltered until a tab is selected
                    // again.
                    newState = newState.copy(searchQuery = action.query)
                }

                is ShowEmptyStateAction -> {
                    // Empty-state visibility is a plain flag, cleared by HideEmptyStateAction
                    // below.
                    newState = newState.copy(showEmptyState = true)
                }

                is HideEmptyStateAction -> {
                    newState = newState.copy(showEmptyState = false)
                }
            }

            // This is the incoming state when no branch matched, otherwise the single copy made by
            // that branch.
            newState
        }
    }
