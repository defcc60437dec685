/*
 * Turns pick-experience Redux actions into analytics events. It is a middleware that first
 * forwards each action and then reads the updated PickExperienceState. On every action it builds a
 * shared context from that state, whether or not the action is tracked: the screen, league name
 * and count, pick-slip entry number, stat-count label, entry start time, matchup and team filter
 * strings, and referrer. A type match on the action then chooses which AnalyticsEvent to build
 * from that context and the action's own fields, and sends it through the store's dispatch.
 * Unmatched actions send no event.
 */
package com.jalvolia.minotia.tracking

import pickexperience.HomeLoadAction
import pickexperience.PickExperienceState
import com.jalvolia.minotia.model.pickexperience.ValidLineupSummaryStatus
import com.jalvolia.minotia.redux.pickexperience.PickExperienceType
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.createMiddleware
import lookup.lookupName
import lookup.lookupNameOr
import analytics.AnalyticsEvent

/**
 * The store's state is typed as Any and cast further down, so this middleware only works on a
 * store whose state is a PickExperienceState. Every value below is recomputed for each action that
 * passes through, tracked or not.
 */
fun createPickExperienceTrackingMiddleware() = createMiddleware<Any, ReduxAction> { store, next, action ->
    next(action)
    // next runs before the state is read, so the context reflects the action being tracked; a
    // selection change, for example, is reported with its new value. The as cast throws
    // ClassCastException if the store holds any other state type.
    val pickExperienceState = store.state as PickExperienceState
    // Every branch below sends its event through this one dispatch reference, taken from the same
    // store whose state was just read.
    val dispatch = store.dispatch
    // A when used as an expression must be exhaustive, so a new PickExperienceType value won't
    // compile until it is mapped here. This screen is the default for most events; some branches
    // use MY_PICKS, HOME or the action's own screen instead.
    val screen = when (pickExperienceState.type) {
        PickExperienceType.HOME_SCREEN -> EventScreen.HOME
        PickExperienceType.EDIT_PICKS -> EventScreen.EDIT_PICKS
    }
    // League types
    val leagues = pickExperienceState.leagueSelection.leagues
    // selectedId is the key into the leagues map, both for the name lookup and for the count just
    // below.
    val selectedLeagues = pickExperienceState.leagueSelection.selectedId
    // The name comes from lookupName with no fallback, unlike the sport-pill branch, which calls
    // lookupNameOr with All as its default.
    val leagueName = leagues.lookupName(selectedLeagues)
    // leagueCount is null when the selected id has no entry in leagues, so events then carry a
    // null count instead of failing.
    val leagueCount = (leagues[selectedLeagues])?.count
    // Entry types
    val pickSlipType = pickExperienceState.pickSlip.entryNumber
    // Pick Count types
    val selectedPickCounts = pickExperienceState.pickCounts
    // counts holds the stat options keyed by id; the stat-pill branch reuses it with the same
    // selectedId.
    val pickCounts = selectedPickCounts.counts
    // The ALL id is never looked up and is reported as the fixed label All; any other id is
    // resolved through counts. The stat-pill branch calls lookupName directly, so it doesn't get
    // this ALL mapping.
    val pickCountName =
        if (selectedPickCounts.selectedId == "ALL") "All" else pickCounts.lookupName(selectedPickCounts.selectedId)
    // Start time types
    val selectedEntry = pickExperienceState.entrySelection.entries[pickExperienceState.entrySelection.selectedId]
    // Both lookups are null-safe: an id with no entry, or an entry without a startTime, gives a
    // null startTime.
    val startTime = selectedEntry?.startTime?.toString()
    // Filter types
    val filterSelection = pickExperienceState.filterSelection
    // Selected matchups as "AWAY@HOME", or "All"
    val sportGameFilter = filterSelection.selectedSports.takeIf { !it.contains("ALL") }
        ?.joinToString(",") { matchupKey ->
            val gameButtons = filterSelection.gameButtons[matchupKey]?.competition
            "${gameButtons?.awayTeam?.abbreviation}@${gameButtons?.homeTeam?.abbreviation}"
        } ?: "All"

    // The matchup filter above becomes All when selectedSports contains ALL. Otherwise each key is
    // resolved through gameButtons to away and home abbreviations, so keys k1 and k2 give
    // "AAA@BBB,CCC@DDD". An empty selection gives an empty string, not All. The team filter
    // instead maps an empty selection to null; otherwise it joins each selected team's button name
    // with commas.
    val teamFilter = filterSelection.selectedTeams.ifEmpty { null }
        ?.joinToString(",") { teamKey ->
            filterSelection.teamButtons[teamKey]?.name.toString()
        }
    // Referrer type
    val referrer = pickExperienceState.referrer

    // Branches are tested top to bottom and only the first matching type runs, so each action
    // yields at most one event. Several events put other data in generic fields: the stat id goes
    // in sportId, the tutorial step in leagueCount and the review status in contestName. Readers
    // must interpret these fields by eventAction. PickExperienceTrackingEvent reports an
    // EDIT_PICKS screen as MY_PICKS and keeps any other screen. ClickPick6TutorialAction always
    // reports HOME.
    when (action) {
        is HomeLoadAction -> action.takeIf { it.ready }?.let {
            // Only a ready HomeLoadAction is tracked; one that isn't ready sends nothing. When a
            // contest is present, the load event carries just its id and name and none of the
            // league or filter context.
            action.contest?.let {
                // The smart cast is not used here; action.contest is read again for id and name
                // inside this block.
                dispatch(
                    AnalyticsEvent(
                        group = "home_screen",
                        actionType = ActionType.LOAD,
                        screen = screen,
                        subArea = EventSubArea.DRAFT_SCREEN,
                        eventAction = PickExperienceEventAction.LOAD_HOME_SCREEN,
                        contestID = action.contest.id,
                        contestName = action.contest.name
                    )
                )
            } ?: kotlin.run {
                // Without a contest, the same LOAD_HOME_SCREEN event carries the full context
                // instead: league, count, entry, stat label, start time and matchup filter.
                dispatch(
                    AnalyticsEvent(
                        group = "home_screen",
                        actionType = ActionType.LOAD,
                        screen = screen,
                        subArea = EventSubArea.DRAFT_SCREEN,
                        eventAction = PickExperienceEventAction.LOAD_HOME_SCREEN,
                        league = leagueName,
                        leagueCount = leagueCount,
                        entry = pickSlipType?.toString(),
                        stats = pickCountName,
                        startTime = startTime,
                        sportGame = sportGameFilter
                    )
                )
            }
        }

        is ClickSportPillAction ->
            dispatch(
                AnalyticsEvent(
                    group = "home_screen",
                    screen = screen,
                    subArea = EventSubArea.DRAFT_SCREEN,
                    eventAction = PickExperienceEventAction.CLICK_SPORT_PILL,
                    league = leagueName,
                    leagueCount = leagueCount,
                    entry = pickSlipType?.toString(),
                    sport = lookupNameOr(selectedLeagues, "All", leagues),
                    sportId = action.sportId,
                )
            )

        is ClickDraftGroupButtonAction ->
            dispatch(
                AnalyticsEvent(
                    group = "home_screen",
                    screen = screen,
                    subArea = EventSubArea.DRAFT_SCREEN,
                    eventAction = PickExperienceEventAction.CLICK_DRAFTGROUP_BUTTON,
                    league = leagueName,
                    leagueCount = leagueCount,
                    entry = pickSlipType?.toString(),
                    sport = action.draftGroupId,
                    sportId = action.draftGroupName,
                )
            )

        is ClickFilterAction ->
            dispatch(
                AnalyticsEvent(
                    group = "home_screen",
                    screen = screen,
                    subArea = EventSubArea.DRAFT_SCREEN,
                    eventAction = PickExperienceEventAction.CLICK_FILTER,
                    league = leagueName,
                    leagueCount = leagueCount,
                    entry = pickSlipType?.toString(),
                )
            )

        is ClickStatPillAction ->
            dispatch(
                AnalyticsEvent(
                    group = "home_screen",
                    screen = screen,
                    subArea = EventSubArea.DRAFT_SCREEN,
                    eventAction = PickExperienceEventAction.CLICK_STAT_PILL,
                    league = leagueName,
                    leagueCount = leagueCount,
                    entry = pickSlipType?.toString(),
                    sport = pickCounts.lookupName(selectedPickCounts.selectedId),
                    sportId = action.statId,
                )
            )

        is ClickMoreLessAction ->
            dispatch(
                AnalyticsEvent(
                    group = "home_screen",
                    screen = screen,
                    subArea = EventSubArea.PLAYER_CELL,
                    eventAction = PickExperienceEventAction.CLICK_MORE_LESS,
                    league = leagueName,
                    leagueCount = leagueCount,
                    pickCount = action.pickValue?.toString(),
                    entry = pickSlipType.toString(),
                    playerId = action.playerId,
                    gameId = action.matchupKey,
                    playerTeam = action.teamAbbr,
                    playerPosition = action.position,
                    stats = pickCountName,
                    startTime = startTime,
                    sportGame = sportGameFilter,
                    referrer = referrer,
                    playerRank = action.rank?.toString(),
                    sportId = action.statName
                )
            )

        is LoadNotificationsAction ->
            dispatch(
                AnalyticsEvent(
                    group = "home_screen",
                    screen = screen,
                    subArea = EventSubArea.PLAYER_CARD,
                    eventAction = PickExperienceEventAction.CLICK_PLAYER_CARD,
                    league = leagueName,
                    leagueCount = leagueCount,
                    pickCount = action.pickValue?.toString(),
                    entry = pickSlipType?.toString(),
                    playerId = action.playerId,
                    playerRank = action.rank?.toString(),
                )
            )

        is ClickReviewPicksAction ->
            dispatch(
                AnalyticsEvent(
                    group = "home_screen",
                    screen = screen,
                    subArea = EventSubArea.LINEUP_SUMMARY_BANNER,
                    eventAction = PickExperienceEventAction.CLICK_REVIEW_PICKS,
                    league = leagueName,
                    leagueCount = leagueCount,
                    entry = pickSlipType?.toString(),
                    contestName = when (val basicStatus = pickExperienceState.lineupSummary.statuses.firstOrNull()) {
                        // Only the first lineup summary status is considered. NO_PLAYERS and the
                        // two valid-count statuses send a null contestName; any other status is
                        // sent as its constant's toString text.
                        ValidLineupSummaryStatus.NO_PLAYERS,
                        ValidLineupSummaryStatus.MAX_LINEUP_COUNT_REACHED_VALID,
                        ValidLineupSummaryStatus.MINIMUM_LINEUP_COUNT_REACHED_VALID -> null
                        else -> basicStatus.toString()
                    }
                )
            )

        is ClickGlossaryAction ->
            dispatch(
                AnalyticsEvent(
                    group = "home_screen",
                    screen = screen,
                    subArea = EventSubArea.DRAFT_SCREEN,
                    eventAction = PickExperienceEventAction.CLICK_GLOSSARY,
                    league = leagueName,
                    leagueCount = leagueCount,
                    entry = pickSlipType?.toString(),
                )
            )

        is ClickSearchAction ->
            dispatch(
                AnalyticsEvent(
                    group = "home_screen",
                    screen = screen,
                    subArea = EventSubArea.DRAFT_SCREEN,
                    eventAction = PickExperienceEventAction.CLICK_SEARCH,
                    league = leagueName,
                    leagueCount = leagueCount,
                    entry = pickSlipType?.toString(),
                )
            )

        is ClickTeamFilterAction ->
            dispatch(
                AnalyticsEvent(
                    group = "home_screen",
                    screen = screen,
                    subArea = EventSubArea.DRAFT_SCREEN,
                    eventAction = PickExperienceEventAction.CLICK_TEAM_FILTER,
                    league = leagueName,
                    leagueCount = leagueCount,
                    entry = pickSlipType?.toString(),
                    sport = teamFilter,
                    sportId = action.teamId,
                )
            )

        is ClickMatchupFilterAction ->
            dispatch(
                AnalyticsEvent(
                    group = "home_screen",
                    screen = screen,
                    subArea = EventSubArea.DRAFT_SCREEN,
                    eventAction = PickExperienceEventAction.CLICK_MATCHUP_FILTER,
                    league = leagueName,
                    leagueCount = leagueCount,
                    entry = pickSlipType?.toString(),
                    sport = sportGameFilter,
                    sportId = action.matchupId,
                )
            )

        is UpdateLineupAction -> {
            // The success flag drives both the eventAction (UPDATE_LINEUP_SUCCESS or
            // UPDATE_LINEUP_FAILURE) and the actionType (SUCCESS or FAILURE), so the two always
            // agree. The screen is fixed to MY_PICKS and lineupType to Upcoming, whatever the
            // derived screen is. The lineup name and note are sent in contestID and contestName.
            dispatch(
                AnalyticsEvent(
                    group = "my_picks",
                    screen = EventScreen.MY_PICKS,
                    subArea = EventSubArea.EDIT_LINEUP_DRAWER,
                    eventAction =
                        if (action.success) PickExperienceEventAction.UPDATE_LINEUP_SUCCESS
                        else PickExperienceEventAction.UPDATE_LINEUP_FAILURE,
                    league = leagueName,
                    leagueCount = leagueCount,
                    lineupType = "Upcoming",
                    lineupId = action.lineupId,
                    contestID = action.lineupName,
                    contestName = action.lineupNote,
                    actionType = if (action.success) ActionType.SUCCESS else ActionType.FAILURE
                )
            )
        }

        is BannerClickEvent ->
            dispatch(
                AnalyticsEvent(
                    group = "banner",
                    screen = action.screen,
                    eventAction = PickExperienceEventAction.CLICK_BAD_LOCATION_BANNER,
                    sportId = action.bannerId,
                    bannerTitle = action.bannerTitle,
                    bannerClick = action.bannerLink,
                )
            )

        is MarkNotificationAcknowledgedAction ->
            dispatch(
                AnalyticsEvent(
                    group = "banner",
                    screen = action.screen,
                    eventAction = PickExperienceEventAction.CLICK_VIEW_SUBMITTED_LINEUP,
                    actionType = ActionType.CLICK,
                    entry = action.notificationId.toString(),
                    infoBanners = action.message,
                    leagueCount = leagueCount,
                )
            )

        is ClickLineupItemAction -> {
            // The eventAction comes from the action itself, so this one branch covers every
            // lineup-item click. Lineup position, matchup, player name and points go in pickCount,
            // gameId, playerPosition and playerRank, and the current start time and matchup filter
            // are attached as context.
            dispatch(
                AnalyticsEvent(
                    group = "my_picks",
                    actionType = ActionType.CLICK,
                    screen = EventScreen.MY_PICKS,
                    subArea = EventSubArea.EDIT_LINEUP_DRAWER,
                    eventAction = action.eventAction,
                    league = leagueName,
                    leagueCount = leagueCount,
                    pickCount = action.lineupPosition?.toString(),
                    playerId = action.playerId,
                    gameId = action.matchup,
                    playerTeam = action.teamAbbr,
                    playerPosition = action.playerName,
                    playerRank = action.points?.toString(),
                    sport = action.lineupName,
                    sportId = action.lineupId,
                    startTime = startTime,
                    sportGame = sportGameFilter
                )
            )
        }

        is PickExperienceTrackingEvent ->
            dispatch(
                AnalyticsEvent(
                    group = "banner",
                    screen = if (screen == EventScreen.EDIT_PICKS) EventScreen.MY_PICKS else screen,
                    eventAction = action.eventAction,
                    actionType = action.actionType,
                    lineupType = "Upcoming",
                    league = action.label,
                    leagueCount = leagueCount,
                    sportId = action.detail,
                    bannerTitle = action.sectionName,
                    playerTeam = action.itemName,
                    playerId = action.itemId,
                    playerPosition = action.itemType,
                    gameId = action.extra,
                    pageTitle = action.pageTitle
                )
            )

        is ClickPick6TutorialAction ->
            dispatch(
                AnalyticsEvent(
                    group = "onboarding",
                    screen = EventScreen.HOME,
                    eventAction = PickExperienceEventAction.CLICK_PICK6_TUTORIAL,
                    leagueCount = action.step,
                )
            )

        is PickExperienceClickEvent ->
            dispatch(
                AnalyticsEvent(
                    group = "home_screen",
                    screen = screen,
                    eventAction = action.eventAction,
                    actionType = action.actionType,
                    subArea = action.subArea,
                    entry = action.value.toString(),
                    league = leagueName,
                    leagueCount = leagueCount
                )
            )
        else -> {}
    }
    // An action that no branch matched has already been forwarded by next and sends no event. The
    // middleware returns the action it received, not whatever next returned.
    action
}
