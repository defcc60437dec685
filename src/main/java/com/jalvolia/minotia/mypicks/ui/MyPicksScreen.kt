/*
 * Renders My Picks from the view model's store. Each piece of state is read through its own
 * selector flow and every user action is a dispatch, so the screen holds no lineup data itself.
 * The list joins three parts of state: the sorted hydrated order, the selected tab's full lineups
 * and the filtered keys. Effects refresh the tab on entry and replay the selected sort as lineups
 * arrive. A sweat sheet opens over everything for a tapped cell or a link's lineup.
 */
package com.jalvolia.minotia.mypicks.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.R
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.redux.actions.LineupAction
import com.jalvolia.minotia.mypicks.redux.actions.LineupSearchCleared
import com.jalvolia.minotia.mypicks.redux.actions.RefreshTabAction
import com.jalvolia.minotia.mypicks.redux.actions.SetSortOptionAction
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.minotia.mypicks.ui.webview.SweatExperienceWebViewComposable
import com.jalvolia.minotia.mypicks.ui.lineupcell.LineupCell
import com.jalvolia.minotia.mypicks.redux.actions.LoadLiveContestBreakdownAction
import com.jalvolia.minotia.mypicks.redux.actions.LoadRecentContestBreakdownAction
import com.jalvolia.minotia.mypicks.redux.actions.LoadUpcomingContestBreakdownAction
import com.jalvolia.redux.select
import androidx.compose.foundation.lazy.rememberLazyListState
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.AllPillItem
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.LeaguePill as PillItem
import com.jalvolia.minotia.mypicks.ui.pillrow.PillsRowComposable
import com.jalvolia.minotia.pickexperience.ui.SearchComposable
import com.jalvolia.minotia.mypicks.redux.actions.DialogAction
import com.jalvolia.minotia.mypicks.redux.actions.ShowInfoDialog
import com.minotia.ui.dialogs.MinoTiaDialog
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Fonts
import com.minotia.ui.theme.Dimens
import androidx.compose.foundation.layout.height

/**
 * The My Picks screen: the Upcoming / Live / Recent tabs over the selected tab's lineups as loaded
 * by key. Tapping a tab is tracked and refreshes that tab, which also selects it; opening the screen
 * refreshes the selected tab, so an entry placed since shows.
 *
 * A My Picks link names the tab to open ([tab]: upcoming, live, recent) and, for a live or recent
 * lineup (`mypicks/{tab}/{lineupId}`), the lineup whose sweat experience opens over the tabs.
 */
@Composable
fun MyPicksScreen(
    viewModel: MyPicksViewModel,
    modifier: Modifier = Modifier,
    tab: String? = null,
    sweatLineupKey: String? = null,
    onBackPressed: () -> Unit = {},
    openNewWebView: (String?) -> Unit = {},
    onNavigateSecureDeposit: () -> Unit = {},
    // A lineup cell's reuse tag: the lineup's picks go to the home's pick slip.
    startReusePicksFlow: (List<com.jalvolia.minotia.common.model.lineup.LineupPickable>) -> Unit = {},
    // A lineup cell's total contests button: the lineup's breakdown loads and its total contests list opens.
    onNavigateTotalContests: (String) -> Unit = {},
    // The pill row's glossary icon: the selected tab's glossary opens.
    onNavigateGlossary: () -> Unit = {},
    // The pill row's sort and filter icons: their sheets open on the My Picks store.
    onNavigateSortBy: () -> Unit = {},
    onNavigateFilters: () -> Unit = {},
    // The pill row's search icon (false) and the search bar (true: on its last query): the selected tab's player search opens.
    onNavigateToSearch: (Boolean) -> Unit = {},
) {
    // The selector flows are remembered with this scope, which is cancelled when the screen leaves
    // composition.
    val scope = rememberCoroutineScope()
    // The sweat lineup a cell opened; it takes precedence over the link's lineup and is cleared on
    // back.
    var tappedSweatKey by remember { mutableStateOf<String?>(null) }
    // The link's tab is matched to a tab name ignoring case, so "live" gives LIVE; null or unknown
    // text gives null.
    val linkTab = MyPicksTab.entries.firstOrNull { it.name.equals(tab, ignoreCase = true) }
    // Runs on entry and again only when the link's tab changes; without a link tab, the currently
    // selected tab is refreshed.
    LaunchedEffect(linkTab) {
        viewModel.store.dispatch(RefreshTabAction(linkTab ?: viewModel.store.state.selectedTab))
    }
    val selectedTab by remember(viewModel) { viewModel.store.stateFlow.select(scope) { it.selectedTab } }.collectAsStateWithLifecycle()
    // The tab's lineups as the sort and filter reducers leave them (hydratedLineups); a league pill or a
    // searched player lets through the lineups the reducers left in filteredLineups ("ALL", no search: every lineup of the tab).
    val lineups by remember(viewModel) { viewModel.store.stateFlow.select(scope) { state ->
        val shown = state.lineupsState.filteredLineups.map { it.userLineupKey }.toSet()
        // The selected tab's full lineups, by lineup key.
        val tabLineups = state.lineupsState.of(state.selectedTab).userLineups
        // Order comes from hydratedLineups, and a key not yet loaded in full is dropped. Example:
        // hydrated a, b, c with only a and c loaded gives a, c; with league NBA and
        // filteredLineups holding only c, it gives c.
        state.lineupsState.hydratedLineups.mapNotNull { tabLineups[it.userLineupKey] }.filter { (state.selectedLeague == "ALL" && state.searchQuery == null) || it.userLineupKey in shown }
    } }.collectAsStateWithLifecycle()
    // The selected tab's sort (with the winning filter) is applied again to its lineups as they load and as a search starts or ends.
    val tabLineupKeys by remember(viewModel) { viewModel.store.stateFlow.select(scope) { state ->
        state.lineupsState.of(state.selectedTab).let { listOf(state.selectedTab, it.lineups.keys, it.userLineups.keys, state.searchQuery) }
    } }.collectAsStateWithLifecycle()
    // The key is a list of the tab, both key sets and the query, so the effect restarts when any
    // of them changes. With no selected sort, nothing is dispatched.
    LaunchedEffect(tabLineupKeys) {
        viewModel.store.state.sortOptions.firstOrNull { it.isSelected }?.let { viewModel.store.dispatch(SetSortOptionAction(it)) }
    }
    val leaguePills by remember(viewModel) { viewModel.store.stateFlow.select(scope) { it.leaguePills } }.collectAsStateWithLifecycle()
    val allPill by remember(viewModel) { viewModel.store.stateFlow.select(scope) { it.allPill } }.collectAsStateWithLifecycle()
    val selectedLeague by remember(viewModel) { viewModel.store.stateFlow.select(scope) { it.selectedLeague } }.collectAsStateWithLifecycle()
    // Keeps the pill row's scroll position across recompositions.
    val leaguePillsListState = rememberLazyListState()
    val searchQuery by remember(viewModel) { viewModel.store.stateFlow.select(scope) { it.searchQuery } }.collectAsStateWithLifecycle()
    // As the lobby's: opening the search ends the one on show.
    val openSearch = { again: Boolean -> viewModel.store.dispatch(LineupSearchCleared); onNavigateToSearch(again) }
    // True once the tab has full lineups; searchable-only lineups do not count.
    val hasLineups by remember(viewModel) { viewModel.store.stateFlow.select(scope) { it.lineupsState.of(it.selectedTab).userLineups.isNotEmpty() } }.collectAsStateWithLifecycle()

    Column(modifier.fillMaxSize()) {
        // The index is the enum ordinal and the tabs are drawn in enum order, so the two stay in
        // step.
        TabRow(selectedTabIndex = selectedTab.ordinal, backgroundColor = Colors.background, contentColor = Colors.textPrimary) {
            // A tap dispatches TabSwitch before the refresh, so the switch is handled before the
            // tab's load starts.
            MyPicksTab.entries.forEach { tab ->
                Tab(
                    selected = tab == selectedTab,
                    onClick = {
                        viewModel.store.dispatch(LineupAction.TabSwitch(tab))
                        viewModel.store.dispatch(RefreshTabAction(tab))
                    },
                    text = { Text(stringResource(tab.titleRes), fontFamily = Fonts.primary) },
                )
            }
        }
        // The pill row's pills fill its height: it gets a pill row's, so the lineups keep the rest.
        PillsRowComposable(
            viewModel = viewModel,
            modifier = Modifier.height(Dimens.rowHeight + Dimens.pillsRowSpacing),
            selectedTab = selectedTab,
            hasLineups = hasLineups,
            leaguePillsListState = leaguePillsListState,
            hasActiveFilters = { viewModel.store.state.hasWinningFilterApplied || viewModel.store.state.hasInjuredFilterApplied },
            hasActiveSorting = false,
            showGlossaryIcon = true,
            showFilterIcon = true,
            showSortIcon = true,
            showSearchIcon = true,
            pillsProvider = { leaguePills.mapValues { (key, pill) -> PillItem(label = pill.leagueName, status = pill.status, key = key) } },
            selectedLeagueKey = selectedLeague,
            allPill = AllPillItem(stringResource(R.string.mypicks_all_pill), allPill.status),
            isVerticalOrientation = false,
            onNavigateFilterBottomSheet = onNavigateFilters,
            onNavigateGlossaryBottomSheet = onNavigateGlossary,
            onNavigateSortByBottomSheet = onNavigateSortBy,
            onNavigateToSearch = openSearch,
        )
        // The searched player's bar, as the lobby's: its clear ends the search and opens a new one, its cancel ends it.
        SearchComposable(
            searchActive = searchQuery != null,
            searchSelectedPlayer = searchQuery,
            onNavigateToSearch = openSearch,
            onNavigatePickableCard = { _, _, _ -> },
            onCancelSearch = { viewModel.store.dispatch(LineupSearchCleared) },
        )
        LazyColumn {
            // Rows are keyed by lineup key, so each cell keeps its state when a sort or filter
            // reorders the list. The total contests tap loads the breakdown for the selected tab
            // before navigating.
            items(lineups, key = { it.userLineupKey }) { lineup ->
                LineupCell(
                    viewModel = viewModel,
                    lineup = lineup,
                    lineupKey = lineup.userLineupKey,
                    cellType = selectedTab,
                    keyToShowLiveBonusToolTip = "",
                    keyToShowRecentBonusToolTip = "",
                    keyToShowOwnershipToolTip = "",
                    isLateEntryFRCEnabled = viewModel.environment.lateEntryConfig().isEnabled,
                    onNavigateSweatExperience = { tappedSweatKey = it },
                    onNavigateTotalContests = { key -> viewModel.store.dispatch(loadContestBreakdown(selectedTab, key)); onNavigateTotalContests(key) },
                    isReusePicksEnabled = lineup.isLineupReusable,
                    onClickBonusPill = {},
                    startReusePicksFlow = { startReusePicksFlow(it.pickables) },
                )
            }
        }
    }
    val infoDialog by remember(viewModel) { viewModel.store.stateFlow.select(scope) { it.infoDialog } }.collectAsStateWithLifecycle()
    // Closing runs the dialog's own action first, then dispatches DialogAction.
    infoDialog?.let { dialog -> LineupInfoDialog(dialog) { viewModel.store.dispatch(DialogAction) } }
    // The sweat page names the selected tab, so it opens once the link's tab is selected; a live or
    // recent lineup's card opens it too.
    val sweatKey = tappedSweatKey ?: sweatLineupKey
    // A tapped key shows at once, and a link without a tab shows its lineup at once. A link's key
    // with a tab waits until that tab is selected: a link to a live lineup opened while Upcoming
    // is selected shows its sheet only after the refresh selects Live.
    if (sweatKey != null && (tappedSweatKey != null || linkTab == null || linkTab == selectedTab)) {
        // Remembered per lineup key, so a new lineup starts with the sheet open.
        val isSheetClosed = remember(sweatKey) { mutableStateOf(false) }
        // Back marks the sheet closed. For a tapped sheet it only clears the tapped key, which
        // brings back the link's lineup if there is one; a link's sheet hands back to the caller.
        SweatExperienceWebViewComposable(
            lineupKey = sweatKey,
            viewModel = viewModel,
            isSheetClosed = isSheetClosed,
            onBackPressed = {
                isSheetClosed.value = true
                if (tappedSweatKey != null) tappedSweatKey = null else onBackPressed()
            },
            openNewWebView = openNewWebView,
            onNavigateSecureDeposit = onNavigateSecureDeposit,
        )
    }
}

/**
 * A lineup cell's info dialog ([ShowInfoDialog]): its title, its message or, with details, the payout
 * details the remote config gives, and its button. The button runs the cell's primary action, closing
 * it the dismiss action; both then [close] it.
 */
@Composable
private fun LineupInfoDialog(dialog: ShowInfoDialog, close: () -> Unit) {
    // With details, whichever of the two detail texts are present are joined by a blank line.
    val details = if (dialog.showDetails) {
        listOfNotNull(dialog.detailList, dialog.detailListBonusLegLevel).joinToString("\n\n")
    } else {
        // Without details, the message resource, or an empty text when there is none.
        dialog.messageRes?.let { stringResource(it) }.orEmpty()
    }
    MinoTiaDialog(
        title = stringResource(dialog.titleRes),
        details = details,
        onDismiss = { dialog.onDismissAction(); close() },
        buttonText = stringResource(dialog.buttonRes),
        buttonAction = { dialog.onPrimaryAction(); close() },
        showCancelButton = false,
    )
}

/**
 * The when covers every tab with no else, so adding a tab without a title fails to compile.
 */
private val MyPicksTab.titleRes: Int
    get() = when (this) {
        MyPicksTab.UPCOMING -> R.string.mypicks_tab_upcoming
        MyPicksTab.LIVE -> R.string.mypicks_tab_live
        MyPicksTab.RECENT -> R.string.mypicks_tab_recent
    }

/** Loads the contest breakdown of the lineup [lineupKey] from the endpoint of its [tab]. */
private fun loadContestBreakdown(tab: MyPicksTab, lineupKey: String) = when (tab) {
    // Each tab has its own load action, which the middleware sends to that tab's endpoint and the
    // async reducer uses to open that tab's total contests list.
    MyPicksTab.UPCOMING -> LoadUpcomingContestBreakdownAction(lineupKey)
    MyPicksTab.LIVE -> LoadLiveContestBreakdownAction(lineupKey)
    MyPicksTab.RECENT -> LoadRecentContestBreakdownAction(lineupKey)
}
