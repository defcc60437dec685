/*
 * Declares the answers to the searchable-lineup loads. The upcoming, live and recent actions each
 * implement SearchableLineupsLoaded, so a reducer can read the shared lists and maps through one
 * interface. Each action fixes its tab through a getter instead of a stored field, and
 * LineupsLoadedAction's tab turns null when it carries an error. The full-lineup load by keys and
 * the live summary arrive as separate actions, each with its own error field.
 */
package com.jalvolia.minotia.mypicks.redux.actions

import com.jalvolia.minotia.common.model.market.MarketCategory
import com.jalvolia.minotia.common.model.pickgroup.PickGroupSummary
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.model.lineups.UserLineupsByUserLineupKeysResponseV2
import com.jalvolia.minotia.mypicks.model.searchable.SearchableUserLineup
import com.jalvolia.redux.ReduxAction
import com.minotia.model.EntrySuggestion
import com.minotia.model.GlossaryTerm
import com.minotia.model.SportLeague

/** What the three searchable-lineups answers carry; the reducer files them under [tab]. */
sealed interface SearchableLineupsLoaded : ReduxAction {
    /** The tab whose lineups these are, null for a failed load. */
    val tab: MyPicksTab?
    val singleSportAndLeagueFilteredLineups: List<SearchableUserLineup>
    /**
     * Maps a String key to a list of lineups. The single-category map below holds one lineup per
     * key.
     */
    val activeMainCategoryFilteredLineups: Map<String, List<SearchableUserLineup>>
    val singleMarketCategoryFilteredLineups: Map<String, SearchableUserLineup>
    val glossaryTerms: List<GlossaryTerm>
    val sportByKey: Map<String, SportLeague>
    /**
     * Pick group summaries are keyed by their Int id.
     */
    val pickGroups: Map<Int, PickGroupSummary>
    /**
     * Marks a load that came from pull to refresh rather than from another trigger.
     */
    val isLoadingDueToPullToRefresh: Boolean
    val marketCategories: List<MarketCategory>
    /**
     * A callback carried along with the data. Being a lambda, it makes the implementers' data
     * class equality depend on its reference.
     */
    val sideEffectBlock: () -> Unit
}

/** The upcoming tab's searchable lineups; [searchableLineupTabStatus] is the tab the UI shows. */
data class UpcomingLineupsLoadedAction(
    override val singleSportAndLeagueFilteredLineups: List<SearchableUserLineup>,
    override val activeMainCategoryFilteredLineups: Map<String, List<SearchableUserLineup>>,
    override val singleMarketCategoryFilteredLineups: Map<String, SearchableUserLineup>,
    override val glossaryTerms: List<GlossaryTerm>,
    val searchableLineupTabStatus: MyPicksTab,
    override val sportByKey: Map<String, SportLeague>,
    override val pickGroups: Map<Int, PickGroupSummary>,
    override val isLoadingDueToPullToRefresh: Boolean,
    override val marketCategories: List<MarketCategory>,
    val entrySuggestion: EntrySuggestion?,
    override val sideEffectBlock: () -> Unit,
) : SearchableLineupsLoaded {
    /**
     * The tab is always UPCOMING whatever searchableLineupTabStatus holds, since the getter
     * returns a constant.
     */
    override val tab get() = MyPicksTab.UPCOMING
}

/** The live tab's searchable lineups, with the in-game icons by name. */
data class LiveLineupsLoadedAction(
    override val singleSportAndLeagueFilteredLineups: List<SearchableUserLineup>,
    override val activeMainCategoryFilteredLineups: Map<String, List<SearchableUserLineup>>,
    override val singleMarketCategoryFilteredLineups: Map<String, SearchableUserLineup>,
    override val glossaryTerms: List<GlossaryTerm>,
    val searchableLineupTabStatus: MyPicksTab,
    override val sportByKey: Map<String, SportLeague>,
    override val pickGroups: Map<Int, PickGroupSummary>,
    override val isLoadingDueToPullToRefresh: Boolean,
    override val marketCategories: List<MarketCategory>,
    val urlByActiveInGameIcon: Map<String, String>,
    override val sideEffectBlock: () -> Unit,
) : SearchableLineupsLoaded {
    /**
     * Fixed to LIVE by the same constant getter.
     */
    override val tab get() = MyPicksTab.LIVE
}

/** The recent tab's searchable lineups, or, with [error], the failed load of any tab. */
data class LineupsLoadedAction(
    override val singleSportAndLeagueFilteredLineups: List<SearchableUserLineup> = emptyList(),
    override val activeMainCategoryFilteredLineups: Map<String, List<SearchableUserLineup>> = emptyMap(),
    override val singleMarketCategoryFilteredLineups: Map<String, SearchableUserLineup> = emptyMap(),
    override val glossaryTerms: List<GlossaryTerm> = emptyList(),
    val selectedLineupTabStatus: MyPicksTab,
    override val sportByKey: Map<String, SportLeague> = emptyMap(),
    override val pickGroups: Map<Int, PickGroupSummary> = emptyMap(),
    override val isLoadingDueToPullToRefresh: Boolean,
    override val marketCategories: List<MarketCategory> = emptyList(),
    val urlByActiveInGameIcon: Map<String, String> = emptyMap(),
    override val sideEffectBlock: () -> Unit = {},
    val error: Throwable? = null,
) : SearchableLineupsLoaded {
    // With an error the tab is null, whatever selectedLineupTabStatus says. For example,
    // `LineupsLoadedAction(selectedLineupTabStatus = UPCOMING, isLoadingDueToPullToRefresh =
    // false, error = e).tab` is null, and without the error it is RECENT.
    override val tab get() = if (error == null) MyPicksTab.RECENT else null
}

/** The full lineups of one tab, loaded by key, or the [error] of that load. */
data class UserLineupsByKeysAction(
    val selectedLineupTabStatus: MyPicksTab,
    val pullToRefresh: Boolean,
    val response: UserLineupsByUserLineupKeysResponseV2? = null,
    val error: Throwable? = null,
) : ReduxAction

/** The live lineup summary, or the [error] of its load. */
data class LiveLineupSummaryAction(
    val error: Throwable? = null,
    val hasLiveLineups: Boolean = false,
    val hasWinnings: Boolean = false,
    val liveLineupsCount: Int = 0,
) : ReduxAction
