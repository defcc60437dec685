/*
 * Holds the My Picks screen's state as one snapshot that reducers replace by copying. It covers
 * the selected tab, each tab's lineups and searchable data, search and pill filters, per-tab sort
 * options, dialogs, the play-for-more pick slip, and the total-contests view. Many getters forward
 * to PlayForMoreState or PickSlipState, so the sheets can read flat names off this state. Tab data
 * is chosen by selectedTab through sortOptions and LineupsState.of/with, which cover all three
 * tabs exhaustively. lastRefreshTime starts at the epoch. A PickSlipState made with its defaults
 * draws a new random uniquePickId, while copy keeps the existing one.
 */
package com.jalvolia.minotia.mypicks.redux

import com.jalvolia.minotia.mypicks.model.MyPicksSortByOrder
import com.jalvolia.minotia.mypicks.model.MyPicksSortByType
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.model.searchable.SearchableUserLineup
import com.minotia.model.League
import com.minotia.model.lineup.LiveUserLineup
import com.minotia.model.lineup.RecentUserLineup
import com.minotia.model.lineup.UpcomingUserLineup
import com.minotia.state.ToolTipType
import java.util.Date
import java.util.UUID

/** State of the My Picks store. */
data class MyPicksState(
    val selectedTab: MyPicksTab = MyPicksTab.UPCOMING,
    /** True while a tab refresh runs; further refresh requests are dropped meanwhile. */
    val isRefreshing: Boolean = false,
    val lastRefreshTime: Date = Date(0),
    val upcomingLineups: Map<String, UpcomingUserLineup> = emptyMap(),
    val liveLineups: Map<String, LiveUserLineup> = emptyMap(),
    val recentLineups: Map<String, RecentUserLineup> = emptyMap(),
    /** The searchable lineups of each tab and the ones the league pill and search let through. */
    val lineupsState: LineupsState = LineupsState(),
    val searchQuery: String? = null,
    val selectedLeague: String = "ALL",
    val showLeaguePills: Boolean = false,
    val leaguePills: Map<String, LeaguePill> = emptyMap(),
    val allPill: AllPill = AllPill(),
    val tabActivePillMap: Map<MyPicksTab, LeaguePill> = emptyMap(),
    /** The tracking pills by id, and the one selected. */
    val pills: Map<String?, TrackingPill> = emptyMap(),
    val selectedPillId: String? = null,
    val lineupFilter: String? = null,
    var upcomingSortOptions: List<MyPicksSortOption> = MyPicksSortOption.defaults(),
    var liveSortOptions: List<MyPicksSortOption> = MyPicksSortOption.defaults(),
    var recentSortOptions: List<MyPicksSortOption> = MyPicksSortOption.defaults(),
    val hasWinningFilterApplied: Boolean = false,
    val hasInjuredFilterApplied: Boolean = false,
    val hasChangedNumberOfLineups: Boolean = false,
    val dialog: DialogState = DialogState(),
    val snackbar: SnackbarState = SnackbarState(),
    val toolTips: ToolTipList = ToolTipList(),
    val pickSlip: PickSlipState = PickSlipState(),
    val limits: LimitsState = LimitsState(),
    val pickSlipDetails: PickSlipDetails = PickSlipDetails(),
    /** The draft group whose league the play-for-more flow reports, and the leagues by draft group. */
    val selectedLeagueId: Int? = null,
    val leagues: Map<Int?, League> = emptyMap(),
    /** The contest breakdown of the lineup last opened. */
    val contestBreakdown: ContestBreakdown = ContestBreakdown(),
    /** The total contests list of the lineup last opened. */
    val totalContests: TotalContests = TotalContests(),
    /** The number of live lineups, from the live lineup summary. */
    val liveLineupsCount: Int = 0,
    /** Fallback image URLs of the pickables' active in-game icons, by icon name. */
    val urlByActiveInGameIcon: Map<String, String> = emptyMap(),
    /** Whether each lineup cell is open, by lineup key; a key with no entry is closed. */
    val expandedLineups: Map<String, Boolean> = emptyMap(),
    /** The lineup cell's info dialog on show (prizing summary or payout tracker), if any. */
    val infoDialog: com.jalvolia.minotia.mypicks.redux.actions.ShowInfoDialog? = null,
    /** Play for more on an upcoming lineup (its sheets read the members below). */
    val playForMore: PlayForMoreState = PlayForMoreState(),
) {
    /** A player search is on while its query (set by the search reducer) is. */
    val isSearchActive get() = searchQuery != null

    // Play for more, as its sheets read it: the added amount is the pick slip's, the submit's
    // loading bar its top and bottom.
    val entrySuggestion get() = playForMore.entrySuggestion
    // The payout packages the play-for-more sheet offers, as its last load gave them.
    val payoutPackage get() = playForMore.payoutPackage
    val entryAmount get() = playForMore.entryAmount
    // The added amount lives on the pick slip, not in PlayForMoreState, so the sheet and the slip
    // share one number.
    val addedEntryAmount: Double get() = pickSlip.amount
    val dialogTitle get() = playForMore.dialog.title
    val dialogTitleString get() = playForMore.dialog.titleString
    val dialogMessage get() = playForMore.dialog.message
    val dialogMessageString get() = playForMore.dialog.messageString
    val showDialog get() = playForMore.dialog.showDialog
    val optionText get() = playForMore.dialog.optionText
    val dialogScreen get() = playForMore.dialog.screen
    val isContentHTML get() = playForMore.dialog.isContentHTML
    val clickableText get() = playForMore.dialog.clickableText
    val dialogRedirect get() = playForMore.dialog.redirect
    val dialogType get() = playForMore.dialog.type
    // The loading bar's two ends come from the pick slip: start is its top and progress is its
    // bottom.
    val start: Float get() = pickSlip.top
    val progress: Float get() = pickSlip.bottom
    val isLoading get() = playForMore.isLoading
    val isPostPickSlipQuerySuccess get() = playForMore.isPostPickSlipQuerySuccess
    val proposedEntryAmount get() = playForMore.proposedEntryAmount
    val startTime get() = playForMore.startTime
    // A map by draft group, not a single value. Readers look up the lineup's own group.
    val countdown get() = playForMore.countdown
    val draftGroupSummary get() = playForMore.draftGroupSummary
    val fillPercentage get() = playForMore.fillPercentage
    val remainingFees get() = playForMore.remainingFees
    // Null until the pick group's details have loaded.
    val softCap get() = playForMore.softCap
    // The number of players on the slip; an empty slip gives 0.
    val pickSize: Int get() = pickSlip.players.size
    val statIndicatorDetail get() = playForMore.statIndicatorDetail
    // the pick slip submit sheet's reads
    val selectedPlayers get() = pickSlip.players
    val submitStatus get() = pickSlip.submitStatus
    // Returns the same value as startTime, under another name.
    val startingTime get() = playForMore.startTime
    // The upcoming and live names both return the same draft-group map; the tab does not choose
    // between them.
    val upcomingDraftGroupSummaries get() = playForMore.draftGroupSummary
    val liveDraftGroupSummaries get() = playForMore.draftGroupSummary
    // Null until play for more opens on a lineup.
    val draftGroupId get() = pickSlip.draftGroupId
    // Turns the proposal's contests into ContestEntry values that keep only the contest id. The
    // list is mapped again on every read.
    val proposedContests: List<com.minotia.model.ContestEntry> get() = playForMore.proposedContests.map { com.minotia.model.ContestEntry(it.contestId) }
    // Wraps the same mapped proposal, so the selection always equals the proposed contests.
    val contestSelection get() = ContestSelection(proposedContests)
    val partialEntryAmount get() = playForMore.partialEntryAmount
    val showInsufficientFundsDialog get() = playForMore.showInsufficientFundsDialog
    val cancelText get() = playForMore.dialog.cancelText
    /** The submit's request id: one per pick slip, so a retried submit is not entered twice. */
    val requestId get() = pickSlip.uniquePickId
    // The slip's lineup, looked up only among the upcoming lineups. A null key is looked up as an
    // empty key, and the result is null when no lineup is stored under the key.
    val userLineUp get() = upcomingLineups[pickSlip.lineupKey.orEmpty()]
    // Both the upcoming and live names return the single stat indicator of play for more.
    val upcomingIndicatorDetail get() = playForMore.statIndicatorDetail
    val liveIndicatorDetail get() = playForMore.statIndicatorDetail
    // Rebuilt from leagues on every read, keeping the same draft-group keys; each League becomes a
    // Sport of its id and name.
    val sports: Map<Int?, Sport> get() = leagues.mapValues { Sport(it.value.leagueId, it.value.leagueName) }
    // Returns the same value as selectedLeagueId.
    val selectedSportKey get() = selectedLeagueId

    val tab: MyPicksTab get() = selectedTab
    /** The glossary terms of each tab, as its last load gave them. */
    val upcomingGlossaryTerms get() = lineupsState.upcoming.glossaryTerms
    val liveGlossaryTerms get() = lineupsState.live.glossaryTerms
    val recentGlossaryTerms get() = lineupsState.recent.glossaryTerms
    // Aliases of the two filter flags, under other names.
    val injuredPlayersChecked: Boolean get() = hasInjuredFilterApplied
    val winningChecked: Boolean get() = hasWinningFilterApplied

    /** The sort options of the selected tab, as the sort-by sheet's buttons. */
    fun sortByButtons(): List<MyPicksSortOption> = sortOptions
    val upcoming: Map<String, UpcomingUserLineup> get() = upcomingLineups
    val live: Map<String, LiveUserLineup> get() = liveLineups
    val recent: Map<String, RecentUserLineup> get() = recentLineups

    /** The sort options of the selected tab. */
    val sortOptions: List<MyPicksSortOption>
        get() = when (selectedTab) {
            // Each tab keeps its own option list, so choosing a sort on one tab leaves the other
            // tabs' choices as they were.
            MyPicksTab.UPCOMING -> upcomingSortOptions
            MyPicksTab.LIVE -> liveSortOptions
            MyPicksTab.RECENT -> recentSortOptions
        }

    /** The filters a search applies on the selected tab: the winning and injured switches. */
    fun searchFilters(): SearchFilters = SearchFilters(hasWinningFilterApplied, hasInjuredFilterApplied)
}

/**
 * Both flags default to off, matching the state's own defaults.
 */
data class SearchFilters(val winning: Boolean = false, val injured: Boolean = false)

/**
 * The searchable lineups of one tab by user lineup key, the same lineups in full (what the cells
 * show), the market categories and pick-group summaries their cards name, and the tab's glossary terms.
 */
data class TabLineups(
    val lineups: Map<String, SearchableUserLineup> = emptyMap(),
    val userLineups: Map<String, com.jalvolia.minotia.common.model.lineup.UserLineupV2> = emptyMap(),
    val marketCategories: List<com.jalvolia.minotia.common.model.market.MarketCategory> = emptyList(),
    val pickGroupSummaries: Map<Int, com.jalvolia.minotia.common.model.pickgroup.PickGroupSummary> = emptyMap(),
    val glossaryTerms: List<com.minotia.model.GlossaryTerm> = emptyList(),
)

/**
 * Keeps the three tabs' data side by side. filteredLineups and hydratedLineups are single lists,
 * not kept per tab.
 */
data class LineupsState(
    val upcoming: TabLineups = TabLineups(),
    val live: TabLineups = TabLineups(),
    val recent: TabLineups = TabLineups(),
    val filteredLineups: List<SearchableUserLineup> = emptyList(),
    val hydratedLineups: List<SearchableUserLineup> = emptyList(),
) {
    /**
     * The when covers every tab with no else branch, so adding a tab stops compiling until it is
     * handled here.
     */
    fun of(tab: MyPicksTab): TabLineups = when (tab) {
        MyPicksTab.UPCOMING -> upcoming
        MyPicksTab.LIVE -> live
        MyPicksTab.RECENT -> recent
    }

    /**
     * Returns a new LineupsState with only that tab replaced; the other tabs and both shared lists
     * are kept.
     */
    fun with(tab: MyPicksTab, lineups: TabLineups): LineupsState = when (tab) {
        MyPicksTab.UPCOMING -> copy(upcoming = lineups)
        MyPicksTab.LIVE -> copy(live = lineups)
        MyPicksTab.RECENT -> copy(recent = lineups)
    }
}

/** A league pill of the My Picks pill row. */
data class LeaguePill(
    val key: String = "",
    val leagueName: String = "",
    val status: com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus =
        com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus.INACTIVE,
)

/**
 * Starts active while league pills start inactive, which fits selectedLeague's default of ALL.
 */
data class AllPill(
    val status: com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus =
        com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus.ACTIVE,
)

/** A pill as tracking reports it: its label and number. */
data class TrackingPill(val label: String? = null, val number: Int? = null)

/** A sort option of the sort-by sheet; the sheet shows it as a button. */
data class MyPicksSortOption(
    val selected: Boolean = false,
    val type: MyPicksSortByType = MyPicksSortByType.START_TIME,
    val order: MyPicksSortByOrder = MyPicksSortByOrder.EARLY_TO_LATE,
) {
    /**
     * Returns the same value as selected.
     */
    val isSelected: Boolean get() = selected

    /**
     * defaults gives two start-time options, with early-to-late selected and late-to-early not.
     * Each call builds a new list, so the three tabs never share one list object.
     */
    companion object {
        /** Start time, earliest first, is the one selected at the start. */
        fun defaults() = listOf(
            MyPicksSortOption(true, MyPicksSortByType.START_TIME, MyPicksSortByOrder.EARLY_TO_LATE),
            MyPicksSortOption(false, MyPicksSortByType.START_TIME, MyPicksSortByOrder.LATE_TO_EARLY),
        )
    }
}

/** The My Picks dialog: a banner dialog's content and its calls to action. */
data class DialogState(
    val showDialog: Boolean = false,
    val title: String? = null,
    val message: String? = null,
    val primaryCta: String? = null,
    val secondaryCta: String? = null,
    val primaryCtaContinuation: (() -> Unit)? = null,
    val secondaryCtaContinuation: (() -> Unit)? = null,
    val linkTextBold: Boolean = false,
    val urlLocation: String? = null,
    val urlWebAddress: String? = null,
    val linkText: String? = null,
    val canBeClosed: Boolean = true,
    val addFundCta: String? = null,
    val dialogScreen: String? = null,
    val imageResource: Int? = null,
    val imageUrl: String? = null,
    val imageContentDescription: String? = null,
    val purchaseConfig: Any? = null,
    val purchaseTitleText: String? = null,
    val contentDescription: String? = null,
    val secondaryMessage: String? = null,
)

data class SnackbarState(
    val visible: Boolean = false,
    val message: String = "",
    val actionLabel: String? = null,
    val duration: androidx.compose.material.SnackbarDuration = androidx.compose.material.SnackbarDuration.Short,
    val withDismissAction: Boolean = false,
) {
    /**
     * Only flips visible, so the message and action stay in the state after the snackbar hides.
     */
    companion object {
        /** The same snackbar, hidden. */
        fun dismiss(current: SnackbarState) = current.copy(visible = false)
    }
}

data class ToolTipList(val items: List<ToolTipType> = emptyList())

/** The play-for-more pick slip of a lineup. */
data class PickSlipState(
    val amount: Double = 0.0,
    val entryId: String? = null,
    val wager: Double = 0.0,
    val players: List<com.minotia.model.LineupPlayerDetails> = emptyList(),
    val entryCount: Int = 0,
    val lineupKey: String? = null,
    val uniquePickId: UUID = UUID.randomUUID(),
    val submitStatus: com.minotia.state.SubmitStatus? = null,
    val totalAmount: Double = 0.0,
    val fallbackAmount: Double = 0.0,
    val top: Float = 0f,
    val bottom: Float = 0f,
    val lineupSaved: Boolean = false,
    val amountError: Boolean = false,
    /** The lineup's draft (pick) group, null until play for more opens on it. */
    val draftGroupId: Int? = null,
    val contestTypeId: Int = 0,
) {
    /**
     * Returns the same list as players.
     */
    val lineup: List<com.minotia.model.LineupPlayerDetails> get() = players
    /** The pick slip is the lineup's: its id is the user lineup key. */
    val pickSlipId: String? get() = lineupKey
}

/**
 * The limits start empty, with a default amount of 0.0.
 */
data class LimitsState(
    val remainingPicks: List<String> = emptyList(),
    val settings: LimitSettings = LimitSettings(),
)

data class LimitSettings(val defaultAmount: Double = 0.0)

data class PickSlipDetails(val title: String = "", val entries: List<String> = emptyList())

/**
 * The total contests list of the lineup [userLineupKey], opened from the tab [type]: its contests
 * by key (those of the lineup's contest breakdown), loading until they come.
 */
data class TotalContests(
    val contests: Map<String, com.minotia.model.Contest> = emptyMap(),
    val type: com.minotia.ui.totalcontests.TotalContestType? = null,
    val isLoading: Boolean = false,
    val makeTotalContestsQuery: Boolean = false,
    val userLineupKey: String? = null,
    val proposedContests: Map<String, com.minotia.model.Contest> = emptyMap(),
)

/**
 * Each tab's entry details have their own type, so the breakdown keeps one list per tab.
 */
data class ContestBreakdown(
    val upcoming: List<com.minotia.model.UpcomingContestEntryDetails> = emptyList(),
    val live: List<com.minotia.model.LiveContestEntryDetails> = emptyList(),
    val recent: List<com.minotia.model.RecentContestEntryDetails> = emptyList(),
)
