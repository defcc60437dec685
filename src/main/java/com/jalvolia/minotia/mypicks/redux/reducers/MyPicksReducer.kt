/*
 * Builds the reducer for the picks screen: a function that takes the current MyPicksState and a
 * ReduxAction and returns a new state made with copy, leaving the incoming state's maps untouched.
 * Tab selection rebuilds the league pills and the visible lineups from that tab's stored lineups
 * and leagues, and resets sort, filter and search. Player updates are merged into the stored
 * lineup map of the selected tab, and the visible list is then rebuilt with the current filters.
 * LaunchIntent is the only branch with a side effect, made through the injected environment, and
 * actions that are not matched return the state unchanged.
 */
package com.jalvolia.minotia.mypicks.redux.reducers

import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.jalvolia.minotia.mypicks.viewmodel.WebViewConfigProvider
import com.jalvolia.redux.ReduxAction
import com.minotia.model.SportLeagueType
import com.minotia.model.lineup.LiveUserLineup
import com.minotia.model.lineup.UpcomingUserLineup
import leaguefilters.League
import picksredux.ClearLineups
import picksredux.CollapseLineup
import picksredux.ExpandLineup
import picksredux.HideLoading
import picksredux.LaunchIntent
import picksredux.MyPicksState
import picksredux.ResetState
import picksredux.SelectTab
import picksredux.SetFilterText
import picksredux.ShowLoading
import picksredux.UpdateLineupPlayers
import picksredux.UpdateSheet

/**
 * The environment is captured by the returned lambda, so every LaunchIntent handled by this
 * reducer goes through the same intentLauncher.
 */
internal fun myPicksReducer(
    environment: WebViewConfigProvider,
): (MyPicksState, ReduxAction) -> MyPicksState =
    { state, action ->
        when {
            action is SelectTab -> {
                val upcoming = state.upcomingLineups
                val recent = state.recentLineups
                val live = state.liveLineups

                // Branches on the tab's ordinal, so the declaration order of the tab constants
                // decides which branch runs; an ordinal above 2 keeps the whole state, including
                // the old selectedTab.
                when (action.tab.ordinal) {
                    0 -> {
                        // Passing null instead of state.searchText means a tab switch does not
                        // apply any text stored by SetFilterText, which matches isSearchActive
                        // being set to false below.
                        val searchText: String? = null

                        // Destructuring each map entry keeps only the lineup, in the map's
                        // iteration order, before sorting and filtering.
                        val upcomingLineups = upcoming.map { (_, lineup) -> lineup }
                        val filteredUpcoming = sortAndFilterUpcoming(upcomingLineups, searchText)

                        // Every pill starts INACTIVE; the icon comes from SportLeagueType.findById
                        // on the league's sportId, while the name and image come from the nested
                        // league.
                        val leaguesFullList: List<League> =
                            state.upcomingLeagues.values.map { leagueFilter ->
                                League(
                                    name = leagueFilter.league.leagueAbbreviation,
                                    sportId = leagueFilter.sportId,
                                    status = PillStatus.INACTIVE,
                                    sportLeagueKey = leagueFilter.sportLeagueKey,
                                    imageUrl = leagueFilter.league.logoAssetUrl,
                                    iconId = SportLeagueType.findById(leagueFilter.sportId).iconId,
                                    hasPicksAvailable = leagueFilter.hasPicksAvailable,
                                )
                            }

                        // associateBy keeps the last league for a repeated sportLeagueKey, so two
                        // filters with the same key give one pill.
                        val newLeaguesMap =
                            leaguesFullList.associateBy {
                                it.sportLeagueKey
                            }

                        // Replaces the leagues with this tab's set and clears sort, filter and
                        // search, so nothing chosen on the previous tab carries over.
                        state.copy(
                            selectedTab = action.tab,
                            leagues = newLeaguesMap,
                            filters = state.filters.withStatus(PillStatus.ACTIVE),
                            selectedLeagues = "ALL",
                            isSortApplied = false,
                            isFilterApplied = false,
                            isSearchActive = false,
                            lineups = filteredUpcoming.toMutableList(),
                            selectedSort = null,
                        )
                    }
                    // When user selects "Live" tab
                    1 -> {
                        val searchText: String? = null

                        val liveLineups = live.map { (_, lineup) -> lineup }
                        // The value named filteredUpcoming here holds the live lineups returned by
                        // sortAndFilterLive.
                        val filteredUpcoming = sortAndFilterLive(liveLineups, searchText)

                        // Pills for this tab are built from liveLeagues, not upcomingLeagues.
                        val leaguesFullList: List<League> =
                            state.liveLeagues.values.map { leagueFilter ->
                                League(
                                    name = leagueFilter.league.leagueAbbreviation,
                                    sportId = leagueFilter.sportId,
                                    status = PillStatus.INACTIVE,
                                    sportLeagueKey = leagueFilter.sportLeagueKey,
                                    imageUrl = leagueFilter.league.logoAssetUrl,
                                    iconId = SportLeagueType.findById(leagueFilter.sportId).iconId,
                                    hasPicksAvailable = leagueFilter.hasPicksAvailable,
                                )
                            }

                        val newLeaguesMap =
                            leaguesFullList.associateBy {
                                it.sportLeagueKey
                            }

                        state.copy(
                            selectedTab = action.tab,
                            leagues = newLeaguesMap,
                            filters = state.filters.withStatus(PillStatus.ACTIVE),
                            selectedLeagues = "ALL",
                            isSortApplied = false,
                            isFilterApplied = false,
                            isSearchActive = false,
                            lineups = filteredUpcoming.toMutableList(),
                            selectedSort = null,
                        )
                    }
                    // When user selects "Recent" tab
                    2 -> {
                        // This tab stores only each lineup's userLineupKey in lineups and runs no
                        // sort or filter step, unlike the other two tabs.
                        val recentLineupsList = recent.map { (_, lineup) -> lineup.userLineupKey }

                        val leaguesFullList: List<League> =
                            state.recentLeagues.values.map { leagueFilter ->
                                League(
                                    name = leagueFilter.league.leagueAbbreviation,
                                    sportId = leagueFilter.sportId,
                                    status = PillStatus.INACTIVE,
                                    sportLeagueKey = leagueFilter.sportLeagueKey,
                                    imageUrl = leagueFilter.league.logoAssetUrl,
                                    iconId = SportLeagueType.findById(leagueFilter.sportId).iconId,
                                    hasPicksAvailable = leagueFilter.hasPicksAvailable,
                                )
                            }

                        val newLeaguesMap =
                            leaguesFullList.associateBy {
                                it.sportLeagueKey
                            }

                        state.copy(
                            selectedTab = action.tab,
                            leagues = newLeaguesMap,
                            filters = state.filters.withStatus(PillStatus.ACTIVE),
                            selectedLeagues = "ALL",
                            isSortApplied = false,
                            isFilterApplied = false,
                            isSearchActive = false,
                            lineups = recentLineupsList.toMutableList(),
                            selectedSort = null,
                        )
                    }

                    // The state hasn't changed.
                    else -> state
                }
            }

            // The map is copied before put, so the previous state's map is never changed; putting
            // true again for a key already expanded gives the same result.
            action is ExpandLineup -> {
                val newExpandedLineups =
                    state.expandedLineups.toMutableMap().apply {
                        put(action.lineupKey, true)
                    }
                state.copy(expandedLineups = newExpandedLineups)
            }

            // Collapsing stores false under the key instead of removing it, so the key stays in
            // expandedLineups.
            action is CollapseLineup -> {
                val newExpandedLineups =
                    state.expandedLineups.toMutableMap().apply {
                        put(action.lineupKey, false)
                    }
                state.copy(expandedLineups = newExpandedLineups)
            }

            action is ShowLoading -> {
                state.copy(showLoadingIndicator = true)
            }

            action is HideLoading -> {
                state.copy(showLoadingIndicator = false)
            }

            // The intent is launched before the new state is returned; shouldLaunchIntent is
            // cleared and the loading indicator is turned on until a later HideLoading.
            action is LaunchIntent -> {
                environment.intentLauncher(action.intent)
                state.copy(
                    shouldLaunchIntent = false,
                    showLoadingIndicator = true,
                )
            }

            action is UpdateLineupPlayers -> {
                when {
                    // An empty players list leaves the state as it was.
                    action.players.isNotEmpty() -> {
                        // The target map is chosen by the selected tab, not by where the lineup is
                        // stored; with the recent tab or any other ordinal the update is dropped.
                        val defaultSelectedTab = state.selectedTab.ordinal

                        when (defaultSelectedTab) {
                            0 -> {
                                val upcomingLineups =
                                    state
                                        .upcomingLineups
                                        .toMutableMap()
                                        .apply {
                                            (get(action.lineupKey) as UpcomingUserLineup?)?.let {
                                                // Details are matched to players by position: with 3
                                                // details, detail 0 takes players[0], and so on up
                                                // to 2. players must have at least as many entries
                                                // as lineupPlayerDetails, or the index lookup
                                                // throws; extra players are ignored.
                                                computeIfPresent(action.lineupKey) { _, _ ->
                                                    it.copy(
                                                        lineupPlayerDetails =
                                                            it.lineupPlayerDetails.mapIndexed { index, details ->
                                                                details.copy(
                                                                    fullPlayerDetail = action.players[index].fullPlayerDetail,
                                                                    draftableId = action.players[index].draftableId,
                                                                    draftableStatLine =
                                                                        action.players[index].draftableStatLine,
                                                                )
                                                            },
                                                    )
                                                }
                                            }
                                        }

                                // Unlike a tab switch, the rebuilt list uses
                                // state.currentFilters(), so active filters survive a player
                                // update; the list is rebuilt even when the key was not found.
                                val filteredUpcoming = sortAndFilterUpcoming(upcomingLineups.map { (_, lineup) -> lineup }, state.currentFilters())
                                state.copy(
                                    upcomingLineups = upcomingLineups,
                                    lineups = filteredUpcoming.toMutableList(),
                                )
                            }
                            1 -> {
                                val liveLineups =
                                    state
                                        .liveLineups
                                        .toMutableMap()
                                        .apply {
                                            (get(action.lineupKey) as LiveUserLineup?)?.let {
                                                // Same positional merge as the upcoming branch,
                                                // applied to a LiveUserLineup.
                                                computeIfPresent(action.lineupKey) { _, _ ->
                                                    it.copy(
                                                        lineupPlayerDetails =
                                                            it.lineupPlayerDetails.mapIndexed { index, details ->
                                                                details.copy(
                                                                    fullPlayerDetail = action.players[index].fullPlayerDetail,
                                                                    draftableId = action.players[index].draftableId,
                                                                    draftableStatLine =
                                                                        action.players[index].draftableStatLine,
                                                                )
                                                            },
                                                    )
                                                }
                                            }
                                        }

                                // Both the stored live map and the visible list are replaced, so
                                // they stay in step.
                                val filteredLives = sortAndFilterLive(liveLineups.map { (_, lineup) -> lineup }, state.currentFilters())
                                state.copy(
                                    liveLineups = liveLineups,
                                    lineups = filteredLives.toMutableList(),
                                )
                            }
                            else -> state
                        }
                    }
                    else -> state
                }
            }

            // isOpen flips on each dispatch, so two UpdateSheet actions in a row close the sheet;
            // title and id are replaced either way, and items, search and loading are reset.
            action is UpdateSheet -> {
                state.copy(
                    sheet =
                        state.sheet.copy(
                            isOpen = !state.sheet.isOpen,
                            sheetTitle = action.sheetTitle,
                            sheetId = action.sheetId,
                            sheetItems = emptyList(),
                            showSearch = false,
                            isLoading = false,
                            searchQuery = "",
                        ),
                )
            }
            // Only the text is stored; the visible lineups are not filtered again here.
            action is SetFilterText -> {
                state.copy(searchText = action.text)
            }

            // Only the completion flag is set; the lineup maps and the visible list are kept.
            action is ClearLineups -> {
                state.copy(clearAllLineupsComplete = true)
            }

            // Only clearAllLineupsComplete goes back to false; every other field is kept.
            action is ResetState -> {
                state.copy(clearAllLineupsComplete = false)
            }

            else -> state
        }
    }
