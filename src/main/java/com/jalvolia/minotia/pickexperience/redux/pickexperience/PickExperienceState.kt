/*
 * Defines the pick experience store's state and the views the lobby reads from it. Every part is a
 * data class with defaults, so an empty state is valid before anything loads. The getters below
 * hold no state of their own; each one derives its value from one or more parts on every read, so
 * a change to the part underneath shows in them at once. Several parts share a type, such as
 * LineupState2 for pickSelection, lineupState and lineupState2, so which getter is used decides
 * which copy is read.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience

import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.jalvolia.minotia.common.model.LineupCorrelation
import com.jalvolia.minotia.common.model.pickslip.PickSlipResponse
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.BottomSheetDialogConfig
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.SubmitStatus
import com.minotia.model.Contest
import java.math.BigDecimal
import com.minotia.model.EntrySuggestion
import com.jalvolia.minotia.pickexperience.model.pickexperience.PayoutPackage
import com.minotia.model.GlossaryTerm
import com.minotia.model.PlayerSelectionStatus
import com.minotia.model.SportLeague
import com.jalvolia.minotia.common.model.UserLineupRequirementsV2
import com.jalvolia.minotia.common.model.market.MarketCategory
import com.jalvolia.minotia.common.model.pickable.Pickable
import com.jalvolia.minotia.common.model.pusher.ActiveMarket
import com.jalvolia.minotia.common.model.pusher.ActiveSelection
import com.jalvolia.minotia.pickexperience.model.pickexperience.CompetitionCheck
import com.jalvolia.minotia.pickexperience.model.pickexperience.CompetitionInfo
import com.jalvolia.minotia.pickexperience.model.pickexperience.LeaguePill
import com.jalvolia.minotia.pickexperience.model.pickexperience.LineupSummaryValidity
import com.jalvolia.minotia.pickexperience.model.pickexperience.TeamButton
import com.jalvolia.minotia.pickexperience.model.pickexperience.ValidPickableStatus
import com.minotia.api.staticfiles.CxOutageData
import com.jalvolia.minotia.redux.pickexperience.RemainingPlayStatus
import com.minotia.state.DialogState
import com.minotia.state.ToolTipType
import com.jalvolia.minotia.mypicks.redux.ToolTipList

/**
 * The state of the pick experience (home) store. The reducers of the lobby write its parts: the
 * loaded board ([pickSelection]), the pick slip ([lineupState2] and [lineupState]), the market
 * filter pills ([pickFilterState]) and the search ([lineup], [searchTerm]).
 */
data class PickExperienceState(
    val pickSlip: PickSlipState = PickSlipState(),
    val bottomSheet: BottomSheetDialogConfig? = null,
    val pickSelection: LineupState2 = LineupState2(),
    val lineupState: LineupState2 = LineupState2(),
    val lineupState2: LineupState2 = LineupState2(),
    val lineup: LineupState = LineupState(),
    val pickFilterState: PickFilterState = PickFilterState(),
    val filter: PickFilterState = PickFilterState(),
    val pendingFilter: String? = null,
    val buttons: ButtonsState = ButtonsState(),
    val gameSelector: GameSelectorState = GameSelectorState(),
    val gameSelection: GameSelectionState = GameSelectionState(),
    val entrySuggestionState: EntrySuggestionState = EntrySuggestionState(),
    val glossaryTerms: List<GlossaryTerm> = emptyList(),
    val searchTerm: String? = null,
    val user: UserState = UserState(),
    val cxOutageBanner: CxOutageBannerState = CxOutageBannerState(),
    val isLoaded: Boolean? = false,
    val authorization: AuthorizationState = AuthorizationState(),
    val picks: PicksState = PicksState(),
    val league: LeagueState = LeagueState(),
    val payouts: PayoutsState = PayoutsState(),
    val screen: ScreenState = ScreenState(),
    val isRefreshing: Boolean = false,
    val isSubmissionSuccessfulOverlayDisplayed: Boolean = false,
    val toolTips: ToolTipList = ToolTipList(),
    val contestFillRate: ContestFillRateState = ContestFillRateState(),
    val dialogState: DialogState = DialogState(),
    val snackBarState: SnackBarState = SnackBarState(),
    val targetValueChangeUrlById: Map<String, String> = emptyMap(),
    val userKey: UserInfo = UserInfo(),
    val lineupPickables: List<com.jalvolia.minotia.common.model.lineup.LineupPickable> = emptyList(),
    val validation: LineupValidationState = LineupValidationState(),
    val allReusePicksSelected: Boolean = false,
) {
    /** The picks of a My Picks lineup waiting to be reused (empty for none). */
    val reuseLineup: List<com.jalvolia.minotia.common.model.lineup.LineupPickable> get() = lineupPickables

    /** Whether the board loaded (true), failed to load (false) or is still loading (null). */
    val isPickExperienceLoading: Boolean? get() = isLoaded

    /** The same flag as [isPickExperienceLoading]: a reused lineup's picks can be applied once the board loaded. */
    val isLoadingReuseLineupSuccessful: Boolean? get() = isPickExperienceLoading
    // The lobby screen reads the loaded board under these names.
    val isLoading: Boolean get() = isLoaded != true

    /** The tooltip to show: the one with the smallest priority number, the first of equals. */
    val highestPriorityTooltip: ToolTipType? get() = toolTips.items.minByOrNull { it.priority }
    // Comes from the fill-rate part, which starts at PENDING in a fresh ContestFillRateState. Its
    // other fields are keyed by number of picks, with contestId and softCapPercentage 0 until set.
    val remainingPlayStatus: RemainingPlayStatus get() = contestFillRate.remainingPlayStatus
    // The search term itself serves as the selected player; there is no separate field for it.
    val searchSelectedPlayer: String? get() = searchTerm
    // Only null ends the search. Any other term counts as active, and filteredPicksIds then lists
    // lineup.pickableIds instead of the board's filteredPickables.
    val searchActive: Boolean get() = searchSelectedPlayer != null
    // Keyed by league key. filtersState numbers the pills in this map's iteration order, and finds
    // the chosen pill's position by the same order.
    val leaguePills: Map<String, LeaguePill> get() = gameSelection.sportButtons
    // The leagues behind the pills, under the same league keys.
    val sportLeagues: Map<String, SportLeague> get() = gameSelection.availableSportLeagues
    // Defaults to "". filtersState gives -1 for any key that no pill has.
    val selectedLeagueKey: String get() = gameSelection.activeSport
    // False both when the chosen league's pill says so and when no pill has the chosen key,
    // because == true turns a null lookup into false. For example, activeSport "X" with no "X"
    // pill gives false.
    val leagueHasPicksAvailable: Boolean get() = leaguePills[selectedLeagueKey]?.hasPicksAvailable == true
    // Read from filter, not pickFilterState, although both are PickFilterState.
    val marketPills: Map<String, FilterPill> get() = filter.filterButtons
    // activeFilter "ALL" with no team selected gives false; choosing one market pill or one team
    // makes it true. It reads filter, like marketPills.
    val hasActiveFilters: Boolean get() = filter.activeFilter != "ALL" || buttons.selectedTeamIds.isNotEmpty()
    // The selected pick group id is stored as text. "42" gives 42, and a non-numeric id, including
    // the default, gives 0, which the contests getter then uses as the selected tab.
    val pickGroupId: Int get() = gameSelector.selectedCompetitionId.toIntOrNull() ?: 0

    /** The pick groups of the league as contests by pick group id (their start and live description), the lobby's chosen. */
    val contests: ContestsState
        get() = ContestsState(
            gameSelector.competitionButtons.mapValues { (id, group) -> PickGroupContest(id = id, startTime = group.minStartTime, subtitle = group.isLiveDescription, isLateEntry = group.isLateEntryEligible) },
            pickGroupId,
        )
    // The loaded board's pickables by id, taken from pickSelection and not from the pick slip
    // parts. pickableRows reads the same map.
    val pickablesMap: Map<Int, Pickable> get() = pickSelection.pickables
    // True once the board holds any pickable; search and filters do not change it, since it
    // ignores filteredPickables.
    val pickGroupHasPicksAvailable: Boolean get() = pickablesMap.isNotEmpty()

    /** The shown pickables (while a search is on, the searched player's) in rows of two, each row keyed by its position. */
    val filteredPicksIds: Map<Int, List<Int>>
        get() = (if (searchTerm != null) lineup.pickableIds else pickSelection.filteredPickables).chunked(2).withIndex().associate { it.index to it.value }
    // Taken from the lineup part's stored flag, not computed from a count. selectedPicksCount
    // reads lineupState2 instead, so a reducer that changes the picks has to keep both parts in
    // step for the two to agree.
    val maxPickablesReached: Boolean get() = lineup.isLineupFull
    // (0, 0) until the pick slip part sets it; the first value is the minimum and the second the
    // maximum number of picks.
    val minMaxLineupSize: Pair<Int, Int> get() = lineupState2.minMaxLineupSize
    // Counts entries in lineupState2.selections, which pickableRows treats as keyed by pickable
    // id, so a pickable counts once. distinctTeams reads the same map.
    val selectedPicksCount: Int get() = lineupState2.selections.size

    /** The number of distinct teams among the picks made. */
    val distinctTeams: Int
        get() = lineupState2.selections.values.distinctBy { it.pickable.firstPickableEntity.nextCompetition.team.teamId }.size
    // Passes through the banner part's list; null stays null and is not turned into an empty list.
    val cxOutageData: List<CxOutageData>? get() = cxOutageBanner.outageInfo

    /** What the lobby's pickable rows draw: the board, its markets and the picks made on it. */
    val pickableRows: PickableRowsState
        get() = PickableRowsState(
            pickables = pickSelection.pickables,
            selections = lineupState.selectionStatuses,
            markets = pickSelection.activeMarkets,
            marketCategories = pickSelection.marketCategories,
            selectedOptions = lineupState2.selections.mapValues { it.value.selection.pickableMarketSelectionId },
        )

    /** The league pills in their order and the index of the chosen one, as the glossary sheet reads them. */
    val filtersState: FiltersState
        get() = FiltersState(
            gameSelection.sportButtons.values.withIndex().associate { it.index to it.value },
            gameSelection.sportButtons.keys.indexOf(gameSelection.activeSport),
        )
}

/**
 * The lobby's pickable rows: pickables by id, their selection status, their active markets, the
 * market categories and the selection id picked per pickable.
 */
data class PickableRowsState(
    val pickables: Map<Int, Pickable> = emptyMap(),
    val selections: Map<Int, PlayerSelectionStatus> = emptyMap(),
    val markets: Map<Int, List<ActiveMarket>> = emptyMap(),
    val marketCategories: Map<Int, MarketCategory> = emptyMap(),
    val selectedOptions: Map<Int, Int> = emptyMap(),
)

/**
 * The remaining plays of a contest as the fill-rate sheet shows them: how full it is and the entry
 * fees left, by number of picks, the fill at which a contest counts as full, and how far their loading got.
 */
data class ContestFillRateState(
    val remainingPlayStatus: RemainingPlayStatus = RemainingPlayStatus.PENDING,
    val fillPercentageByNumberOfPicks: Map<Int, Float> = emptyMap(),
    val remainingEntryFeesByNumberOfPicks: Map<Int, java.math.BigDecimal> = emptyMap(),
    val contestId: Int = 0,
    val softCapPercentage: Int = 0,
)

/** Whether the lobby's snackbar shows. */
data class SnackBarState(val isShown: Boolean = false)

/**
 * The signed-in user as the lobby sees them: their key, whether they are available or their session
 * is still pending, and the deposit limit left to them (null when unknown).
 */
data class UserInfo(
    val userKey: String? = null,
    val isUserAvailable: Boolean? = null,
    val isSessionPending: Boolean? = null,
    val remainingDepositLimit: java.math.BigDecimal? = null,
)

/** The league pills by position and the position of the chosen league (-1 for none). */
data class FiltersState(val sports: Map<Int, LeaguePill> = emptyMap(), val selectedSportLeagueIndex: Int = -1)

/** Until when the user's authorisation holds; null when there is none. */
data class AuthorizationState(val validUntil: java.util.Date? = null)

/** The contest the pick slip enters. */
data class PicksState(val contestId: String? = null)

/** A contest of the pick group as its tab shows it. */
data class PickGroupContest(
    val id: Int = 0,
    val pickGroupType: com.jalvolia.minotia.common.model.pickgroup.PickGroupType = com.jalvolia.minotia.common.model.pickgroup.PickGroupType.STANDARD,
    val isFilledContest: Boolean = false,
    val isActive: Boolean = false,
    val startTime: java.util.Date? = null,
    val endTime: java.util.Date? = null,
    val title: String = "",
    val subtitle: String = "",
    val isHighlighted: Boolean = false,
    val isLateEntry: Boolean = false,
)

/** The contests of the pick group by tab, and the tab chosen. */
data class ContestsState(val contests: Map<Int, PickGroupContest> = emptyMap(), val selectedContestTab: Int = 0) {
    // Looks up by key, not by position. The contests getter fills selectedContestTab with
    // pickGroupId, so with group 12 chosen this returns contests[12]. It returns null when that
    // group has no button, or when pickGroupId fell back to 0 and there is no key 0.
    fun selectedContest(): PickGroupContest? = contests[selectedContestTab]
}

/** The league chosen. */
data class LeagueState(val sportLeague: SportLeague? = null)

/** The payout tables by contest id. */
data class PayoutsState(val payoutPackages: Map<Int, com.minotia.model.PayoutPackage> = emptyMap())

/** The active picks (pickable id to selection id) and the validity of the lineup they make. */
data class ScreenState(
    val picks: Map<Int, Int> = emptyMap(),
    val lineupSummaryValidity: List<LineupSummaryValidity> = listOf(LineupSummaryValidity.NO_PLAYERS),
)

/** The outage messages the banner shows; null for none. */
data class CxOutageBannerState(val outageInfo: List<CxOutageData>? = null)

/** The signed-in user; [token] authorises the Pusher channels. */
data class UserState(val token: String? = null)

/**
 * The pickables of a pick group with their markets, and the picks the user made among them.
 * [requirements] and [pickRules] are the lineup rules of the pick group.
 */
data class LineupState2(
    val pickables: Map<Int, Pickable> = emptyMap(),
    val activeMarkets: Map<Int, List<ActiveMarket>> = emptyMap(),
    val marketCategories: Map<Int, MarketCategory> = emptyMap(),
    val filteredPickables: List<Int> = emptyList(),
    val selections: Map<Int, PickSelectionState> = emptyMap(),
    val selectionStatuses: Map<Int, PlayerSelectionStatus> = emptyMap(),
    val selectedCounts: Map<Int, Int> = emptyMap(),
    val selectedSportId: Int = 0,
    val isPaused: Boolean = false,
    val previousPausedState: Boolean = false,
    val pickRules: UserLineupRequirementsV2 = UserLineupRequirementsV2(),
    val requirements: UserLineupRequirementsV2 = UserLineupRequirementsV2(),
    val minMaxLineupSize: Pair<Int, Int> = Pair(0, 0),
    val canSubmitBets: Boolean = false,
    val lineupSummaryValidities: List<LineupSummaryValidity> = listOf(LineupSummaryValidity.NO_PLAYERS),
    val overCount: Int = 0,
    val underCount: Int = 0,
) {
    /**
     * The getters above read board fields (pickables, activeMarkets, marketCategories,
     * filteredPickables) from pickSelection, and selection fields from lineupState
     * (selectionStatuses) and lineupState2 (selections, minMaxLineupSize). This getter returns
     * activeMarkets itself under another name, with the same keys, which findActiveMarket looks up
     * by pickable id.
     */
    val marketsByCategory: Map<Int, List<ActiveMarket>> get() = activeMarkets
    /**
     * The same map as pickables, under another name.
     */
    val pickablesById: Map<Int, Pickable> get() = pickables
    /**
     * The same map as marketCategories, under another name.
     */
    val categoriesById: Map<Int, MarketCategory> get() = marketCategories
}

/** One pick in the pick slip: the pickable, its market and the More/Less selection taken. */
data class PickSelectionState(
    val pickable: Pickable = Pickable(),
    val marketCategory: MarketCategory = MarketCategory(),
    val market: ActiveMarket = ActiveMarket(),
    val selection: ActiveSelection = ActiveSelection(),
    val status: PlayerSelectionStatus = PlayerSelectionStatus.NOT_SELECTED,
    val validity: ValidPickableStatus = ValidPickableStatus.VALID,
) {
    /**
     * Alias of status. A copy with a new status is what this reports, because it holds nothing
     * itself.
     */
    val selectionStatus: PlayerSelectionStatus get() = status
    /**
     * Alias of market.
     */
    val activeMarket: ActiveMarket get() = market
    /**
     * Alias of selection; pickableRows reads its pickableMarketSelectionId as the option picked
     * for the pickable.
     */
    val activeSelection: ActiveSelection get() = selection
}

/** The lineup as a whole: the chosen picks, its size limits and the pickables the search shows. */
data class LineupState(
    val pickables: Map<Int, Pickable> = emptyMap(),
    val pickableIds: List<Int> = emptyList(),
    val chosenPickables: Map<Int, PickSelectionState> = emptyMap(),
    val byGameStatus: Map<String, PlayerSelectionStatus> = emptyMap(),
    val pickCountLimits: Pair<Int, Int> = Pair(0, 0),
    val isLineupFull: Boolean = false,
    val lineupSummaryValidity: List<LineupSummaryValidity> = listOf(LineupSummaryValidity.NO_PLAYERS),
    val filledLineupSpaces: Int = 0,
    val openLineupSpaces: Int = 0,
)

/** A market category pill with the number of picks made in it. */
data class FilterPill(
    val name: String = "",
    val id: String = "",
    val filterPillStatus: PillStatus = PillStatus.INACTIVE,
    val pillType: Int = 0,
    val sortOrder: Int = 0,
    val marketAbbreviation: String = "",
    val count: Int = 0,
) {
    /**
     * The number of picks made in the pill's market category, stored in count; a default pill has
     * 0.
     */
    val pickCount: Int get() = count
}

/** The market filter: its pills by id, the active one ("ALL" for none) and the pill for every market. */
data class PickFilterState(
    val filterButtons: Map<String, FilterPill> = emptyMap(),
    val filterPills: Map<String, FilterPill> = emptyMap(),
    val activeFilter: String = "ALL",
    val allPill: FilterPill = FilterPill(id = "ALL", filterPillStatus = PillStatus.ACTIVE),
) {
    /**
     * allPill's id "ALL" matches activeFilter's default, and it starts ACTIVE, so a fresh filter
     * shows every market.
     */
    companion object {
        /**
         * Pills are keyed by category id as text, so category 7 finds buttons["7"]; the "ALL" pill
         * never matches, because no Int prints as "ALL".
         */
        fun findFilterButton(buttons: Map<String, FilterPill>, marketCategoryId: Int): FilterPill? =
            buttons.getFilterStatus(marketCategoryId)
    }
}

/** The pill of the market category with the given id, if there is one. */
fun Map<String, FilterPill>.getFilterStatus(marketCategoryId: Int): FilterPill? = this[marketCategoryId.toString()]

/** The team filter buttons and the teams and competitions chosen with them. */
data class ButtonsState(
    val teamButtons: Map<String, TeamButton> = emptyMap(),
    val selectedTeamIds: Set<Int> = emptySet(),
    val teamSelectionDictionary: Map<Int, CompetitionCheck> = emptyMap(),
    val selectedCompetitionIds: Set<String> = setOf("ALL"),
    val teamAbbreviations: List<String> = emptyList(),
)

/** The pick group (game) buttons. */
data class GameSelectorState(
    val competitionButtons: Map<Int, CompetitionInfo> = emptyMap(),
    val selectedCompetitionId: String = "",
    val selectedGameIndex: Int = 0,
    /** The pick group whose competitions the pick group sheet lists open ("" for none). */
    val selectedKey: String = "",
)

/** The league pills and the leagues they stand for. */
data class GameSelectionState(
    val activeSport: String = "",
    val sportButtons: Map<String, LeaguePill> = emptyMap(),
    val availableSportLeagues: Map<String, SportLeague> = emptyMap(),
)

/** The entry suggestion of the pick group and the entry amount chosen. */
data class EntrySuggestionState(
    val suggestion: EntrySuggestion = EntrySuggestion(),
    val payoutPackages: List<PayoutPackage> = emptyList(),
    val pickCounts: List<Int> = emptyList(),
    val entryAmount: Double = 0.0,
)

/**
 * The pick slip's way to an entry: the proposal's amount and contests (the contest breakdown),
 * the correlation that refused the lineup, whether a call runs, and where the slip stands.
 */
data class PickSlipState(
    val isSubmitting: Boolean = false,
    val entryAmount: BigDecimal = BigDecimal.ZERO,
    val proposedEntryAmount: BigDecimal = BigDecimal.ZERO,
    val contestGroupId: Int = 0,
    val proposal: PickSlipResponse? = null,
    val contests: Map<String, Contest> = emptyMap(),
    val lineupCorrelation: LineupCorrelation? = null,
    val correlatedSelectionIds: Set<Int> = emptySet(),
    val submitStatus: SubmitStatus = SubmitStatus.NOT_SUBMITTED,
    val submittedLineup: com.jalvolia.minotia.pickexperience.viewmodel.pickslip.SubmittedLineup = com.jalvolia.minotia.pickexperience.viewmodel.pickslip.SubmittedLineup(),
    val pickEntry: com.jalvolia.minotia.pickexperience.viewmodel.pickslip.PickEntryState = com.jalvolia.minotia.pickexperience.viewmodel.pickslip.PickEntryState(),
    val shareEntryDialog: com.jalvolia.minotia.pickexperience.viewmodel.pickslip.ShareEntryDialogState = com.jalvolia.minotia.pickexperience.viewmodel.pickslip.ShareEntryDialogState(),
    val loginLauncher: ((android.content.Intent) -> Unit)? = null,
    /** The live markets of the picks whose lines moved (the projection-changed sheet shows while any). */
    val projectionChanged: Map<Int, List<ActiveMarket>> = emptyMap(),
    /** The picks the pick-unavailable sheet names (it shows while any). */
    val unavailablePickableIds: Set<Int> = emptySet(),
)
