/*
 * Declares the pick lobby's redux actions as plain data carriers: requests that start a load,
 * results that carry either loaded data or an error, and board, search, pick-slip, navigation and
 * dialog events. Several result actions add a second name for a field through a computed getter,
 * so code can read either name and both always agree. LoadPickExperienceAction and Refresh are
 * singleton subclasses of CloseBottomSheetAction with a null pick group id, so a check for
 * CloseBottomSheetAction also matches them. Beyond those getters the actions hold no logic and no
 * shared state.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.actions

import com.minotia.model.Competition
import com.minotia.model.GlossaryTerm
import com.minotia.model.SportLeague
import com.jalvolia.minotia.common.model.UserLineupRequirementsV2
import com.jalvolia.minotia.common.model.market.MarketCategory
import com.jalvolia.minotia.common.model.pickable.Pickable
import com.jalvolia.minotia.common.model.pusher.ActiveMarket
import com.jalvolia.minotia.common.model.pusher.ActiveSelection
import com.jalvolia.minotia.pickexperience.model.api.pick6.EntryDetailsResponse
import com.jalvolia.minotia.pickexperience.model.pickexperience.CompetitionInfo
import com.jalvolia.minotia.pickexperience.model.pickexperience.LeaguePill
import com.jalvolia.minotia.pickexperience.redux.pickexperience.FilterPill
import com.jalvolia.redux.Action
import com.minotia.api.staticfiles.CxOutageData

/** An error of a lobby load. */
open class PickExperienceError(override val message: String) : Exception(message)

/**
 * Another name for PickExperienceError, not a new type, so catching or checking for LoadError also
 * covers ApiError, which extends PickExperienceError.
 */
typealias LoadError = PickExperienceError

/** Reloads the whole lobby (main pick groups, leagues, pickables and markets) for [pickGroupId]. */
open class CloseBottomSheetAction(val pickGroupId: Int?) : Action

/** Dispatched when the home is first shown: the full lobby load for the main pick group. */
object LoadPickExperienceAction : CloseBottomSheetAction(null)

/** Loads the pick groups of a league (a league pill was chosen); clears the lineup. */
data class ClearLineupAction(val sportLeagueKey: String, val force: Boolean = false) : Action

/** Loads the pickables of another pick group (a pick group or game type was chosen). */
data class ResetFilterAction(val reset: Boolean, val pickGroupId: Int?) : Action

/** Checks whether the user's pick group is still offered in its league. */
data class UpdateAllPickablesAction(val sportLeagueKey: String, val pickGroupId: Int?) : Action

/** The markets of [pickGroupIds] are loaded; fetches the entry details of the first. */
data class PickGroupToggleAction(
    val pickGroupIds: List<Int> = emptyList(),
    val marketsLoaded: Boolean = false,
) : Action {
    /**
     * Takes the first id of pickGroupIds, or 0 when the list is empty: listOf(12, 40) gives 12 and
     * emptyList() gives 0. As a body property it is left out of equals, hashCode, copy and
     * toString, which use only the constructor values.
     */
    val pickGroupId: Int get() = pickGroupIds.firstOrNull() ?: 0
    /**
     * Returns marketsLoaded on every read, so the two always agree; it changes only when a copy
     * changes marketsLoaded.
     */
    val isEntrySuggestionShown: Boolean get() = marketsLoaded
}

/** The leagues of the lobby are loaded. */
data class SportsLoadedAction(
    val sportPills: List<LeaguePill>? = null,
    val currentSportLeague: Map<String, SportLeague>? = null,
    val activeSportLeagueKey: Int? = null,
    val error: Throwable? = null,
) : Action {
    /**
     * The league pills under a second name; null when sportPills is null.
     */
    val sportButtonBoxes: List<LeaguePill>? get() = sportPills
    /**
     * The sport leagues by key under a second name; null when currentSportLeague is null.
     */
    val sportLeagues: Map<String, SportLeague>? get() = currentSportLeague
    /**
     * Finds the pill whose sportLeagueKey equals the first key the map iterates and returns that
     * pill's sportId. With pills NFL (sportId 1) and NBA (sportId 2) and a map holding only "NBA",
     * the result is 2. It is null when the pills or the map are null, the map is empty, or no pill
     * matches.
     */
    val sportId: Int? get() = sportPills?.firstOrNull { it.sportLeagueKey == currentSportLeague?.keys?.firstOrNull() }?.sportId
}

/** The pick groups of the league are loaded. */
data class GamesLoadedAction(
    val error: Throwable? = null,
    val competitionInfoList: List<CompetitionInfo>? = null,
    val competitions: List<Competition> = emptyList(),
    val pickGroupId: Int = 0,
) : Action {
    /**
     * The pick groups under a second name; both are null together, and competitions are not
     * involved.
     */
    val gameSelectorButtonBoxes: List<CompetitionInfo>? get() = competitionInfoList
}

/** The market category pills of the pick group are loaded. */
data class FiltersLoadedAction(
    val error: Throwable? = null,
    val marketPills: List<FilterPill>? = null,
) : Action {
    /**
     * The market pills under a second name; null whenever marketPills is null, including a failed
     * load that sets error.
     */
    val filterButtons: List<FilterPill>? get() = marketPills
}

/** The pickables of the pick group and their markets are loaded (or their load failed). */
data class HomeLoadAction(
    val error: Throwable? = null,
    val pickGroupId: Int? = null,
    val pickables: List<Pickable>? = null,
    val marketCategories: List<MarketCategory> = emptyList(),
    val activeMarkets: Map<Int, List<ActiveMarket>> = emptyMap(),
    val currentPickGroupId: Int? = null,
    val glossaryTerms: List<GlossaryTerm>? = null,
    val minPlayRequirementText: String? = null,
    val minPlayRequirementLink: String? = null,
    val minPlayRequirementLinkTitle: String? = null,
    val userLineupRequirementsV2: UserLineupRequirementsV2 = UserLineupRequirementsV2(),
    val targetValueChangeUrlById: Map<String, String> = emptyMap(),
    val isMainPickGroup: Boolean = false,
    val reviewPicksMessage: String = "",
    val isSubscribeToPusher: Boolean = false,
    val recalculateLineup: Boolean = false,
) : Action {
    /**
     * Returns userLineupRequirementsV2, which is a freshly built UserLineupRequirementsV2() when
     * the constructor is given none, so pickRules is never null.
     */
    val pickRules: UserLineupRequirementsV2 get() = userLineupRequirementsV2
}

/** The entry details of the pick group are loaded: pick counts, suggestion and payouts. */
data class EntrySuggestionLoadedAction(
    val pickSetSizesWithAvailableContests: List<Int>? = null,
    val entrySuggestionToAdd: com.minotia.model.EntrySuggestion? = null,
    val payoutPackages: List<com.jalvolia.minotia.pickexperience.model.api.pick6.EntryPayoutPackage>? = null,
    val maxLineupSizeToAdd: Int = 0,
    val minLineupSizeToAdd: Int = 0,
    val isEntrySuggestionShown: Boolean = false,
    val exception: Throwable? = null,
) : Action {
    /**
     * Returns exception, so a failed load can be read as error, the same name the other result
     * actions use.
     */
    val error: Throwable? get() = exception
    /**
     * Returns pickSetSizesWithAvailableContests; null when the action was built without it.
     */
    val pickCounts: List<Int>? get() = pickSetSizesWithAvailableContests
    /**
     * Returns entrySuggestionToAdd; null unless a suggestion was given.
     */
    val entry: com.minotia.model.EntrySuggestion? get() = entrySuggestionToAdd
    /**
     * Reads the same isEntrySuggestionShown flag, so a shown suggestion and a reset of the entry
     * amount are always asked for together.
     */
    val resetEntryAmount: Boolean get() = isEntrySuggestionShown
}

/**
 * A More or Less selection of a pickable was tapped. Tapping the selection the pick already has
 * takes the pick out of the pick slip; tapping the other one switches it.
 */
data class PickableSelectionClicked(
    val pickable: Pickable,
    val market: ActiveMarket,
    val marketCategory: MarketCategory,
    val activeSelection: ActiveSelection,
    val previousSelection: ActiveSelection? = null,
    val pickableEntity: com.jalvolia.minotia.common.model.pickable.PickableEntity? = null,
    val selectionStatus: com.minotia.model.PlayerSelectionStatus? = null,
    val isMaxPlayersReached: Boolean = false,
    val maxLineupSizeText: String? = null,
    val selectedActiveSelectionPerPickable: Map<Int, Int> = emptyMap(),
    val userToken: com.minotia.finplat.contracts.UserToken? = null,
    val startTimeText: String? = null,
    val isLocked: Boolean = false,
) : Action {
    /**
     * Reads the id from pickable, so it always matches the pickable the action carries.
     */
    val pickableId: Int get() = pickable.pickableId
    /**
     * Returns the activeSelection object itself, not a copy.
     */
    val selection: ActiveSelection get() = activeSelection
    /**
     * Returns the pickableMarketSelectionId of activeSelection, so two actions with the same
     * selection always give the same count.
     */
    val count: Int get() = activeSelection.pickableMarketSelectionId
    /**
     * Always false, whatever the constructor values are.
     */
    val isSelected: Boolean get() = false
}

/** Takes one pickable out of the pick slip. */
data class SelectPickableAction(
    val pickableId: Int,
    val marketCategory: MarketCategory,
    val market: ActiveMarket,
    val selection: ActiveSelection,
) : Action

/** Resets the stored selection of one pickable. */
data class DeselectPickableAction(val pickableId: Int) : Action

/** Takes the picks with these market selection ids out of the pick slip. */
data class RemoveSelectionsAction(val pickableIds: List<Int>) : Action

/** Empties the pick slip. */
object ClearPicksAction : Action

/** Marks one selection key of the lineup as not selected. */
data class PlayerSelectionResetAction(val selectionKey: String) : Action

/** Shows only the pickables of the player with [dkId]; [query] is the text searched. */
data class SearchAction(val query: String, val dkId: Int) : Action

/** Clears the search term. */
object ClearSearchAction : Action

/**
 * Pauses (or resumes) the lineup and reloads the pickables of a league, found by
 * [sportLeagueKey] or, failing that, by [leagueAbbreviation]; [pickGroupIds] are the league pills
 * to show afterwards.
 */
data class TogglePausedAction(
    val isPaused: Boolean = false,
    val sportLeagueKey: String? = null,
    val sport: String? = null,
    val leagueAbbreviation: String? = null,
    val draftGroupId: Int? = null,
    val pickGroupIds: List<LeaguePill>? = null,
    val forceReload: Boolean = false,
) : Action

/**
 * Another name for TogglePausedAction, not a new type: building a PickablesAction builds a
 * TogglePausedAction with the same defaults, and a check for either matches both.
 */
typealias PickablesAction = TogglePausedAction

/** The league pills were replaced. */
data class LeaguePillToggledAction(val sportPills: List<LeaguePill>) : Action

/** The live contest entries of [key] are to be shown. */
data class LiveContestEntriesAction(val key: String) : Action

/** The league with [sportLeagueKey] is the one shown. */
data class SportLeagueToggleAction(val sportLeagueKey: String?) : Action

/** An error response of the back end, with its code. */
class ApiError(message: String, val code: Int) : PickExperienceError(message)

/** Empties the lineup (as [ClearLineupAction] does, without loading). */
object ResetLineupAction : Action

/** Fetches the outage messages of the customer-experience banner. */
object CxOutageRequestAction : Action

/** The outage messages to show ([outageInfo] null for none). */
data class CxOutageAction(val outageInfo: List<CxOutageData>?) : Action

/** Dispatched once when the home's view model starts. */
object Initialize : Action

/** Dispatched when the home is shown. */
object ScreenViewed : Action

/** Reloads the lobby, as after a long time in the background or a pull to refresh. */
object Refresh : CloseBottomSheetAction(null)

/** The contest the pick slip enters. */
data class SetContestId(val contestId: String?) : Action

/** The reward tokens of the user's wallet. */
data class UpdateUserTokenWallet(val tokens: List<com.minotia.finplat.contracts.UserToken>) : Action

/** The user's cash balance and bonus amount. */
data class UpdateBalance(val cash: java.math.BigDecimal, val bonus: java.math.BigDecimal) : Action

/** An entry placed from the pick slip, whose lineup correlation the next slip checks. */
data class UpdateCorrelationData(val response: com.jalvolia.minotia.common.model.pickslip.EnterPickSlipResponse) : Action

/** Asks for the remaining plays (the fill rate) of the contest [contestId], for the pick slip when [isPickslip]. */
data class ContestFillRateToggleAction(val contestId: Int, val isPickslip: Boolean = false) : Action

/**
 * The remaining plays of a contest arrived ([remainingPlayStatus] a success) or failed to (an
 * error status, with nothing else).
 */
data class FillRateLoadedAction(
    val remainingPlayStatus: com.jalvolia.minotia.redux.pickexperience.RemainingPlayStatus,
    val fillPercentageByNumberOfPicks: Map<Int, Float> = emptyMap(),
    val remainingEntryFeesByNumberOfPicks: Map<Int, java.math.BigDecimal> = emptyMap(),
    val contestId: Int = 0,
    val softCapPercentage: Int? = null,
) : Action {
    /**
     * Takes softCapPercentage first as a non-null Int. Because the primary constructor starts with
     * a RemainingPlayStatus, a call that starts with an Int resolves here. contestId keeps its
     * default 0, so FillRateLoadedAction(80, status, fills, fees) gives contestId 0 and
     * softCapPercentage 80.
     */
    constructor(
        softCapPercentage: Int,
        remainingPlayStatus: com.jalvolia.minotia.redux.pickexperience.RemainingPlayStatus,
        fillPercentageByNumberOfPicks: Map<Int, Float>,
        remainingEntryFeesByNumberOfPicks: Map<Int, java.math.BigDecimal>,
    ) : this(remainingPlayStatus, fillPercentageByNumberOfPicks, remainingEntryFeesByNumberOfPicks, softCapPercentage = softCapPercentage)
}

/** The lobby was opened for a league [sportLeagueKey] or [sport], maybe with a pick group, market and teams. */
data class SportOpened(
    val sportLeagueKey: String?,
    val sport: String?,
    val pickGroupId: Int?,
    val market: String?,
    val teams: List<String>?,
) : Action

/** The lobby was opened on the market [market]. */
data class MarketOpened(val market: String) : Action

/** The lobby was opened on the teams [teams]. */
data class TeamsOpened(val teams: List<String>) : Action

/** Empties the pick slip when the signed-in user changed. */
object ClearPicks : Action

/** Stores the key of the user now signed in (null for none). */
data class ResetUser(val userKey: String?) : Action

/** The lobby was opened to show the player [dkId], named [name]. */
data class FocusedPlayer(val dkId: Int, val name: String) : Action

/** The lobby has acted on the remaining-play status. */
object RemainingPlayChecked : Action

/** The picks to reuse have been applied; the reused lineup is dropped. */
object ClearReuseLineup : Action

/** The board loaded while a lineup was waiting to be reused. */
object ReuseLoadingDone : Action

/** The reused picks were handed to the pick slip. */
object ReuseSubmitted : Action

/** Shows [message] in the lobby's snackbar. */
data class Message(val message: String) : Action

/** Shows that a lineup was reused, with the title [titleRes] and message [messageRes]. */
data class ShowReuseLineupSuccess(val titleRes: Int, val messageRes: Int) : Action

/**
 * Shows a dialog on [dialogScreen]: a [title] or [titleRes], a [messageRes] or [message], a
 * confirm button [confirmButtonTextRes] running [onConfirm], and [onDismiss] when it is closed.
 */
data class ShowDialog(
    val title: String?,
    val titleRes: Int?,
    val messageRes: Int?,
    val confirmButtonTextRes: Int?,
    val message: String?,
    val dismissButtonTextRes: Int?,
    val onConfirm: (() -> Unit)?,
    val dialogScreen: com.minotia.state.DialogScreen,
    val iconRes: Int?,
    val secondaryButtonTextRes: Int?,
    val onDismiss: (() -> Unit)?,
) : Action
