/*
 * Builds a store middleware that watches incoming actions and, for the ones it recognises,
 * dispatches an EventData tracking record through the same store. For every action it first reads
 * the store state as PickExperienceState and derives shared labels from it: sport, league, lineup,
 * pick filter, selected game and matchup filter. It then runs three independent when blocks, and
 * each block dispatches at most one event, from its first matching branch. Most events share the
 * HOME screen, the "home_screen" interface name and these derived labels, and some branches add
 * fields from the action or read more state. The incoming action is returned at the end.
 */
package com.jalvolia.minotia.pickexperience.tracking

import com.jalvolia.minotia.pickexperience.model.pickexperience.LineupSummaryValidity
import com.jalvolia.minotia.pickexperience.redux.home.HomeLoadAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventData
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.Store
import com.jalvolia.redux.createMiddleware
import labels.toLabel

/**
 * The curried signature takes the store, then the next handler, then the action. The `as` cast
 * throws ClassCastException if the store holds any other state type. Every derived value below is
 * recomputed on each action, even when no branch matches it.
 */
fun createPickExperienceTrackingMiddleware():
    (Store<Any>) -> ((ReduxAction) -> Unit) -> (ReduxAction) -> Unit = createMiddleware { store, next, action ->
    val state = store.state as PickExperienceState
    // Most events use this fixed screen. The bad-location banner instead sends the screen carried
    // by its action, and the submitted-lineup banner sends null.
    val screen = EventScreen.HOME
    // The sport label comes from resolving the selected pill key against the pill map through
    // toLabel. The SportSelected branch repeats this lookup for its categoryFilter.
    val sportName = state.gameSelection.pills.let {
        state.gameSelection.selectedPillKey.toLabel(it)
    }
    // This is null when the selected pill key has no entry in the pill map, or when that entry has
    // no league id.
    val leagueName = state.gameSelection.pills[state.gameSelection.selectedPillKey]?.leagueId
    // The safe call keeps a missing lineup id as null rather than the text "null". The more/less
    // branch calls toString on the nullable value directly, so there a missing id is sent as
    // "null".
    val lineupId = state.lineup.lineupId?.toString()
    // The literal "ALL" filter is reported as "All" without a label lookup, and every other key
    // goes through toLabel with the filter label map.
    val pickFilter = state.pickFilter.let {
        if (state.pickFilter.selectedFilter == "ALL") "All" else
            it.selectedFilter.toLabel(
                it.filterLabels,
            )
    }
    // This is the start date of the selected competition as text. It is null when the selected key
    // has no competition info or that info has no start date.
    val gameSelected = state.gameSelector.let {
        state.gameSelector.competitionInfos[it.selectedCompetitionKey]?.let {
            it.startDate?.toString()
        }
    }
    // This is "All" whenever the selection contains "ALL", even alongside other keys. Otherwise
    // each selected key becomes one away@home pair, joined with commas: keys for BOS at NYK and
    // LAL at GSW give "BOS@NYK,LAL@GSW". A key with no competition becomes "null@null" through the
    // string template, and an empty selection gives an empty string.
    val matchupFilter = state.searchState.selectedMatchupKeys.let {
        if (it.contains("ALL")) "All" else it.joinToString(",") { matchupKey ->
            val matchup = state.searchState.competitions[matchupKey]?.competition
            "${matchup?.awayTeam?.abbreviation}@${matchup?.homeTeam?.abbreviation}"
        }
    }
    // Each event is built first, so every state read inside a branch happens before the event is
    // dispatched, and all dispatching finishes before the action is returned.
    val dispatch = store.dispatch
    // This block handles the search and filter actions. Glossary, search and filter opens send
    // only the shared labels. The team branch rereads the state and joins the names of all
    // selected teams with commas, for example "Celtics,Knicks". It sends null when no team is
    // selected, and "null" for a key missing from the team map, because toString is applied to the
    // nullable name.
    when (action) {
        is PlayerSearchAction.OpenGlossary -> dispatch(
            EventData(
                interfaceName = "home_screen",
                screen = screen,
                subArea = EventSubArea.DRAFT_SCREEN,
                action = PickExperienceEventAction.CLICK_GLOSSARY,
                sportName = sportName,
                leagueName = leagueName,
                lineupId = lineupId,
            ),
        )

        is PlayerSearchAction.Open -> dispatch(
            EventData(
                interfaceName = "home_screen",
                screen = screen,
                subArea = EventSubArea.DRAFT_SCREEN,
                action = PickExperienceEventAction.CLICK_SEARCH,
                sportName = sportName,
                leagueName = leagueName,
                lineupId = lineupId,
            ),
        )

        is PlayerSearchAction.OpenFilters -> dispatch(
            EventData(
                interfaceName = "home_screen",
                screen = screen,
                subArea = EventSubArea.DRAFT_SCREEN,
                action = PickExperienceEventAction.CLICK_FILTER,
                sportName = sportName,
                leagueName = leagueName,
                lineupId = lineupId,
            ),
        )
        is PlayerSearchAction.TeamKeySelected -> dispatch(
            EventData(
                interfaceName = "home_screen",
                screen = screen,
                subArea = EventSubArea.DRAFT_SCREEN,
                action = PickExperienceEventAction.CLICK_TEAM_FILTER,
                sportName = sportName,
                leagueName = leagueName,
                lineupId = lineupId,
                categoryFilter = (store.state as PickExperienceState).let { state ->
                    if (state.searchState.selectedTeamKeys.isEmpty()) null else
                        state.searchState.selectedTeamKeys.joinToString(",") { teamKey ->
                            state.searchState.teams[teamKey]?.name.toString()
                        }
                },
                categoryKey = action.teamKey,
            ),
        )
        is PlayerSearchAction.MatchupSelected -> dispatch(
            EventData(
                interfaceName = "home_screen",
                screen = screen,
                subArea = EventSubArea.DRAFT_SCREEN,
                action = PickExperienceEventAction.CLICK_MATCHUP_FILTER,
                sportName = sportName,
                leagueName = leagueName,
                lineupId = lineupId,
                categoryFilter = matchupFilter,
                categoryKey = action.matchupKey,
            ),
        )
    }
    // This block handles the sport and market pills. Each pill event pairs the key carried by the
    // action with the label of the pill or market filter that the state holds when the middleware
    // runs.
    when (action) {
        is HomeScreenAction.SportSelected -> dispatch(
            EventData(
                interfaceName = "home_screen",
                screen = screen,
                subArea = EventSubArea.DRAFT_SCREEN,
                action = PickExperienceEventAction.CLICK_SPORT_PILL,
                sportName = sportName,
                leagueName = leagueName,
                lineupId = lineupId,
                categoryFilter = (store.state as PickExperienceState).let {
                    it.gameSelection.selectedPillKey.toLabel(it.gameSelection.pills)
                },
                categoryKey = action.sportKey,
            ),
        )
        is HomeScreenAction.MarketCategorySelected -> dispatch(
            EventData(
                interfaceName = "home_screen",
                screen = screen,
                subArea = EventSubArea.DRAFT_SCREEN,
                action = PickExperienceEventAction.CLICK_MARKET_CATEGORY_PILL,
                sportName = sportName,
                leagueName = leagueName,
                lineupId = lineupId,
                categoryFilter = (store.state as PickExperienceState).let {
                    // Unlike pickFilter above, the "ALL" key is not special-cased here, so it also
                    // goes through toLabel.
                    it.pickFilter.selectedFilter.toLabel(it.pickFilter.filterLabels)
                },
                categoryKey = action.categoryKey,
            ),
        )
    }

    // This block handles load, button, banner and tutorial actions. The generic
    // PickExperienceTrackingAction branch comes last, so it only receives actions that no earlier
    // branch in this block matched. It takes event type, sub-area and tracking action from the
    // action itself, and sends "null" when pick6Id is null. The submitted-lineup banner sends the
    // fixed values lineupId "0" and cardValue 0.0, and the tutorial event puts the action's
    // pickCount in leagueName.
    when (action) {
        is HomeLoadAction -> if (action.isInitialLoad) {
                // Only initial loads are tracked. With home data present, the load event carries
                // just the draft group name and id. The elvis fallback, which sends all derived
                // labels, runs whenever the let block yields null, as it does when homeData is
                // null.
                action.homeData?.let {
                    dispatch(
                        EventData(
                            interfaceName = "home_screen",
                            eventType = ActionType.LOAD,
                            screen = screen,
                            subArea = EventSubArea.DRAFT_SCREEN,
                            action = PickExperienceEventAction.LOAD_HOME_SCREEN,
                            draftGroupName = it.draftGroupName,
                            draftGroupId = it.draftGroupId,
                        ),
                    )
                } ?: dispatch(
                    EventData(
                        interfaceName = "home_screen",
                        eventType = ActionType.LOAD,
                        screen = screen,
                        subArea = EventSubArea.DRAFT_SCREEN,
                        action = PickExperienceEventAction.LOAD_HOME_SCREEN,
                        sportName = sportName,
                        leagueName = leagueName,
                        lineupId = lineupId,
                        pickFilter = pickFilter,
                        gameSelected = gameSelected,
                        matchupFilter = matchupFilter,
                    ),
                )
            }

        is HomeScreenAction.DraftGroupButtonClicked -> dispatch(
            EventData(
                interfaceName = "home_screen",
                screen = screen,
                subArea = EventSubArea.DRAFT_SCREEN,
                action = PickExperienceEventAction.CLICK_DRAFTGROUP_BUTTON,
                sportName = sportName,
                leagueName = leagueName,
                lineupId = lineupId,
                categoryFilter = action.draftGroupName,
                categoryKey = action.draftGroupId,
            ),
        )

        is Pick6AnalyticsAction.MoreLessButtonClicked -> dispatch(
            EventData(
                interfaceName = "home_screen",
                screen = screen,
                subArea = EventSubArea.PLAYER_CELL,
                action = PickExperienceEventAction.CLICK_MORE_LESS,
                sportName = sportName,
                leagueName = leagueName,
                lineValue = action.line.toString(),
                lineupId = state.lineup.lineupId.toString(),
                playerId = action.playerId,
                playerName = action.playerName,
                playerTeam = action.playerTeam,
                statCategory = action.statCategory,
                pickFilter = pickFilter,
                gameSelected = gameSelected,
                matchupFilter = matchupFilter,
                playerPropName = state.playerPropName,
                valueType = action.selection.toString(),
                categoryKey = action.gameKey,
            ),
        )

        is Pick6AnalyticsAction.PickableCardClicked -> dispatch(
            EventData(
                interfaceName = "home_screen",
                screen = screen,
                subArea = EventSubArea.PLAYER_CARD,
                action = PickExperienceEventAction.CLICK_PICKABLE_CARD,
                sportName = sportName,
                leagueName = leagueName,
                lineValue = action.cardValue.toString(),
                lineupId = lineupId,
                playerId = action.playerId,
                valueType = null,
            ),
        )

        is Pick6AnalyticsAction.ReviewPicksClicked -> dispatch(
            EventData(
                interfaceName = "home_screen",
                screen = screen,
                subArea = EventSubArea.LINEUP_SUMMARY_BANNER,
                action = PickExperienceEventAction.CLICK_REVIEW_PICKS,
                sportName = sportName,
                leagueName = leagueName,
                lineupId = lineupId,
                categoryKey = action.lineupKey,
                draftGroupId = state.lineupSummary.validities.firstOrNull().let {
                    // The first validity is left out for NO_PLAYERS and the two
                    // count-reached-valid values, and any other value is sent in draftGroupId as
                    // its toString text. With an empty validity list, firstOrNull gives null,
                    // which matches none of the three values, so the else branch sends the text
                    // "null".
                    if (it == LineupSummaryValidity.NO_PLAYERS ||
                        it == LineupSummaryValidity
                            .MAX_LINEUP_COUNT_REACHED_VALID ||
                        it == LineupSummaryValidity
                            .MINIMUM_LINEUP_COUNT_REACHED_VALID
                    ) {
                        null
                    } else {
                        state.lineupSummary.validities.firstOrNull().toString()
                    }
                },
                lineupName = action.lineupName,
            ),
        )

        is HomeScreenAction.BadLocationBannerCtaTapped -> dispatch(
            EventData(
                interfaceName = "banner",
                screen = action.screen,
                action = PickExperienceEventAction.CLICK_BAD_LOCATION_BANNER,
                categoryKey = action.title,
                description = action.subtitle,
                body = action.body,
            ),
        )

        is HomeScreenAction.ViewSubmittedLineupClicked -> dispatch(
            EventData(
                interfaceName = "banner",
                eventType = ActionType.CLICK,
                screen = null,
                action = PickExperienceEventAction.CLICK_VIEW_SUBMITTED_LINEUP,
                leagueName = leagueName,
                lineupId = "0",
                cardValue = 0.0,
            ),
        )

        is HomeScreenAction.UpcomingContestBannerClicked -> dispatch(
            EventData(
                interfaceName = "banner",
                eventType = null,
                screen = screen,
                location = "Upcoming",
                action = null,
                sportName = null,
                leagueName = leagueName,
                playerId = null,
                playerName = null,
                playerTeam = null,
                statCategory = null,
                categoryKey = null,
                description = null,
                detail = null,
            ),
        )
        // Tutorial Launched
        is HomeScreenAction.Pick6TutorialOpened ->
            dispatch(
                EventData(
                    interfaceName = "onboarding",
                    screen = screen,
                    action = PickExperienceEventAction.CLICK_PICK6_TUTORIAL,
                    leagueName = action.pickCount,
                ),
            )
        is PickExperienceTrackingAction -> dispatch(
            EventData(
                interfaceName = "home_screen",
                eventType = action.actionType,
                screen = screen,
                subArea = action.subArea,
                action = action.trackingAction,
                sportName = sportName,
                leagueName = leagueName,
                lineupId = action.pick6Id.toString(),
            ),
        )
    }
    // The block's value is the incoming action, which is returned after any tracking event has
    // been dispatched.
    action
}
