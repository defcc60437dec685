/*
 * Loads the searchable lineups for one My Picks tab and dispatches a tab-specific loaded action,
 * built from the response and from lineups already in the store. On success the response is split
 * into lookup structures: sports by key, lineups grouped by main category and by market category,
 * plus glossary terms and market categories. The tab being fetched picks the action type. The tab
 * selected in the UI and the pull-to-refresh flag are passed along unchanged. HTTP errors and
 * thrown failures always end in a LineupsLoadedAction carrying an error, whichever tab was
 * requested.
 */
package com.jalvolia.minotia.mypicks.redux.middleware

import com.jalvolia.minotia.mypicks.redux.actions.LineupsLoadedAction
import com.jalvolia.minotia.mypicks.redux.actions.LiveLineupsLoadedAction
import com.jalvolia.minotia.mypicks.redux.actions.UpcomingLineupsLoadedAction
import com.jalvolia.libraries.logging.DkLog
import com.minotia.model.ApiResponse
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.model.searchable.UserSearchableLineupsResponse
import com.jalvolia.minotia.mypicks.redux.MyPicksState
import com.jalvolia.redux.Store
import com.jalvolia.minotia.mypicks.repository.MyPicksRepository
import com.jalvolia.minotia.mypicks.redux.errors.SessionErrorHandler

/**
 * @param desiredTab: The tab we want to fetch lineups for.
 *
 * @param selectedTab: The current status selected in the UI.
 */

internal suspend fun loadSearchableUserLineups(
    repository: MyPicksRepository,
    desiredTab: MyPicksTab,
    store: Store<Any>,
    selectedTab: MyPicksTab,
    isPullToRefresh: Boolean,
    sideEffect: () -> Unit
) {

    // The tab's lineup status supplies the query path, so one call fetches only that tab's
    // lineups.
    val searchableLineupsResponse = repository.getSearchableUserLineups(desiredTab.lineupStatus.pathForSearchableQuery)

    if (searchableLineupsResponse.isSuccess) {
        val availableLineups = searchableLineupsResponse.data as UserSearchableLineupsResponse
        // Read before the dispatch below, so the market-category grouping uses the lineups the
        // store held for this tab before this response, not the ones just fetched. The store state
        // must be a MyPicksState.
        val state = store.state as MyPicksState
        // Every branch builds the same groupings. They differ in the action type, in UPCOMING
        // sending entrySuggestion where LIVE and RECENT send urlByActiveInGameIcon, and in RECENT
        // naming the tab field selectedLineupTabStatus.
        when (desiredTab) {
            MyPicksTab.UPCOMING -> {
                // sportByKey below uses associateByTo on a LinkedHashMap, so sports keep their
                // response order and a repeated sportLeagueKey keeps only its last entry.
                val sportsAndLeagues = availableLineups.sportLeagues
                // sideEffect is handed to the action rather than invoked here. Only the success
                // actions carry it; the error actions below do not receive it.
                store.dispatch(
                    UpcomingLineupsLoadedAction(
                        singleSportAndLeagueFilteredLineups = availableLineups.searchableUserLineups,
                        activeMainCategoryFilteredLineups = LineupMaps.byMainCategory(
                            sportsAndLeagues,
                            availableLineups.pickGroupSummaryById.values.toList(),
                            availableLineups.searchableUserLineups
                        ),
                        singleMarketCategoryFilteredLineups = LineupMaps.byMarketCategory(
                            state.lineupsState.upcoming.lineups,
                            availableLineups.pickGroupSummaryById.values.toList()
                        ),
                        glossaryTerms = availableLineups.glossaryTerms,
                        searchableLineupTabStatus = selectedTab,
                        sportByKey = sportsAndLeagues.associateByTo(LinkedHashMap(), { it.sportLeagueKey }),
                        pickGroups = availableLineups.pickGroupSummaryById,
                        isLoadingDueToPullToRefresh = isPullToRefresh,
                        marketCategories = availableLineups.marketCategories,
                        entrySuggestion = availableLineups.entrySuggestion,
                        sideEffectBlock = sideEffect
                    )
                )
            }
            MyPicksTab.LIVE -> {
                val sportsAndLeagues = availableLineups.sportLeagues
                // Same groupings as UPCOMING, but the market-category map starts from the store's
                // live lineups and the action carries the in-game icon URLs.
                store.dispatch(
                    LiveLineupsLoadedAction(
                        singleSportAndLeagueFilteredLineups = availableLineups.searchableUserLineups,
                        activeMainCategoryFilteredLineups = LineupMaps.byMainCategory(
                            sportsAndLeagues,
                            availableLineups.pickGroupSummaryById.values.toList(),
                            availableLineups.searchableUserLineups
                        ),
                        singleMarketCategoryFilteredLineups = LineupMaps.byMarketCategory(
                            state.lineupsState.live.lineups,
                            availableLineups.pickGroupSummaryById.values.toList()
                        ),
                        glossaryTerms = availableLineups.glossaryTerms,
                        searchableLineupTabStatus = selectedTab,
                        sportByKey = sportsAndLeagues.associateByTo(LinkedHashMap(), { it.sportLeagueKey }),
                        pickGroups = availableLineups.pickGroupSummaryById,
                        isLoadingDueToPullToRefresh = isPullToRefresh,
                        marketCategories = availableLineups.marketCategories,
                        urlByActiveInGameIcon = availableLineups.urlByActiveInGameIcon,
                        sideEffectBlock = sideEffect
                    )
                )
            }
            MyPicksTab.RECENT -> {
                val sportsAndLeagues = availableLineups.sportLeagues
                // RECENT reuses LineupsLoadedAction, the same action type the error paths below
                // dispatch, here filled with data instead of an error.
                store.dispatch(
                    LineupsLoadedAction(
                        singleSportAndLeagueFilteredLineups = availableLineups.searchableUserLineups,
                        activeMainCategoryFilteredLineups =  LineupMaps.byMainCategory(
                            sportsAndLeagues,
                            availableLineups.pickGroupSummaryById.values.toList(),
                            availableLineups.searchableUserLineups
                        ),
                        singleMarketCategoryFilteredLineups = LineupMaps.byMarketCategory(
                            state.lineupsState.recent.lineups,
                            availableLineups.pickGroupSummaryById.values.toList()

                        ),
                        glossaryTerms = availableLineups.glossaryTerms,
                        selectedLineupTabStatus = selectedTab,
                        sportByKey = sportsAndLeagues.associateByTo(LinkedHashMap(), { it.sportLeagueKey }),
                        pickGroups = availableLineups.pickGroupSummaryById,
                        isLoadingDueToPullToRefresh = isPullToRefresh,
                        marketCategories = availableLineups.marketCategories,
                        urlByActiveInGameIcon = availableLineups.urlByActiveInGameIcon,
                        sideEffectBlock = sideEffect
                    )
                )
            }
        }
    }

    // The session check does not stop processing: the error action is dispatched after
    // SessionErrorHandler as well.
    searchableLineupsResponse.error?.let {
        val apiErrorResponse = it.first as ApiResponse?
        val errorCode = it.second as Int

        if (apiErrorResponse?.responseStatus?.errorCode == "TUR-9999") {
            SessionErrorHandler.handle(apiErrorResponse.responseStatus, store)
        }

        // Uses the enum name, so a failed LIVE request reads "Http Error when fetching LIVE
        // Lineups". Only this text, the selected tab and the refresh flag reach the reducer, not
        // the HTTP code.
        val errorMsg = "Http Error when fetching ${desiredTab.name} Lineups"
        store.dispatch(
            LineupsLoadedAction(
                error = Throwable(errorMsg),
                selectedLineupTabStatus = selectedTab,
                isLoadingDueToPullToRefresh = isPullToRefresh
            )
        )
    }

    // The original throwable is logged, then replaced by a new Throwable whose message names the
    // tab, e.g. "Failure when fetching RECENT Lineups".
    searchableLineupsResponse.throwable?.let { th ->
        DkLog.e("MyPicksApiMiddleware", th.message, th)
        val errorMsg = "Failure when fetching ${desiredTab.name} Lineups"
        store.dispatch(
            LineupsLoadedAction(
                error = Throwable(errorMsg),
                selectedLineupTabStatus = selectedTab,
                isLoadingDueToPullToRefresh = isPullToRefresh
            )
        )
    }

}
