/*
 * Builds the rows of the pick screen's lazy column from captured states and callbacks. On each
 * invoke it reads the State values to decide which sections appear, in this order: an outage
 * banner, a location banner, a promotion, a header, stat filters, a sticky filter header with one
 * row per pick group, and then a loading indicator or league pills. Most constructor values are
 * passed through unchanged to the row composables. Only isLoading, leagueHasPicksAvailable,
 * draftGroupHasPicksAvailable, searchActive, filteredPicksIds, cxOutageData and location decide
 * which rows exist.
 */
package com.jalvolia.minotia.ui

import redux.UserAccount
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.minotia.api.staticfiles.CxOutageData
import com.minotia.model.PlayerPickKey
import com.minotia.state.ToolTipType
import kotlinx.coroutines.CoroutineScope
import android.net.Uri
import v4.League
import v4.PlayerPickCount

/**
 * The opt-in is needed because invoke calls stickyHeader, an experimental foundation API. The
 * class keeps State objects rather than their values, so each invoke sees the current values.
 * playerToShowTooltip, disabledPlayerToShowToolTip and the dirty ints are plain values fixed at
 * construction.
 */
@OptIn(ExperimentalFoundationApi::class)
private class PickExperienceLazyColumnContent(
    private val location: State<String?>,
    private val cxOutageData: State<List<CxOutageData>?>,
    private val viewModel: PickExperienceViewModel,
    private val handleLinks: (Uri) -> Unit,
    private val promotionContent: @Composable (Boolean) -> Unit,
    private val dirty3: Int,
    private val isRefreshing: State<Boolean>,
    private val leaguePillsListState: LazyListState,
    private val statPillsListState: LazyListState,
    private val isLargeDevice: Boolean,
    private val dirty: Int,
    private val searchActive: State<Boolean>,
    private val leagueHasPicksAvailable: State<Boolean?>,
    private val draftGroupHasPicksAvailable: State<Boolean>,
    private val hasActiveFilters: State<Boolean>,
    private val statPills: State<Map<String, PlayerPickCount>>,
    private val onNavigateDraftGroupBottomSheet: () -> Unit,
    private val showDraftGroupPlayerPoolIndicator: Boolean,
    private val dirty1: Int,
    private val distinctTeams: State<Int>,
    private val highestPriorityTooltip: State<ToolTipType>,
    private val coroutineScope: CoroutineScope,
    private val onNavigateFiltersBottomSheet: () -> Unit,
    private val teamFiltersListState: LazyListState,
    private val onNavigateGlossaryBottomSheet: () -> Unit,
    private val onNavigateToSearch: (Boolean) -> Unit,
    private val latestUser: State<UserAccount>,
    private val onNavigateContestFillRateBottomSheet: () -> Unit,
    private val draftGroupIdFromState: State<Int?>,
    private val isLoading: State<Boolean>,
    private val closeBottomsheets: () -> Unit,
    private val dirty2: Int,
    private val searchSelectedPlayer: State<String?>,
    private val filteredPicksIds: State<Map<Int, List<PlayerPickKey>>>,
    private val maxPlayersReached: State<Boolean>,
    private val minMaxLineupSize: State<Pair<Int, Int?>>,
    private val minPlayRequirementLink: State<String?>,
    private val activeSportPill: State<League?>,
    private val onNavigatePlayerCard: (Int, Int, Int, Int) -> Unit,
    private val playerToShowTooltip: PlayerPickKey?,
    private val disabledPlayerToShowToolTip: PlayerPickKey?,
    private val markPlayerCardToolTipAsSeen: () -> Unit,
    private val leaguePills: State<Map<String, League>>,
    private val selectedLeagueKey: State<String?>,
) : Function1<LazyListScope, Unit> {

    // Rows are added in a fixed order, so the order of calls here is the on-screen order. Example:
    // not loading, both availability flags true, two pick groups, no outage or location data gives
    // promotion, header, spacer, stat filters, sticky header, spacer, two pick rows, then the
    // bottom spacer.
    override fun invoke(lazyColumn: LazyListScope) {
        // region CX Outage Banner
        cxOutageData.value?.let { bannerData ->
            lazyColumn.item {
                CxOutageBannerItem(bannerData = bannerData)
            }
        }
        // endregion

        // region Location Banner
        location.value?.let { loc ->
            viewModel.environment.locationConfig().invoke()?.productAvailabilityByStateKey?.get(loc)?.let { key ->
                viewModel.environment.locationConfig().invoke()?.productAvailabilityMessages?.get(key)?.let { banner ->
                    lazyColumn.item {
                        // This row is added only when the location maps to a key in
                        // productAvailabilityByStateKey and that key has a message in
                        // productAvailabilityMessages. A null location, a null config or a missing
                        // entry at either step adds no row.
                        LocationBannerItem(
                            onLinkClick = handleLinks,
                            bannerMessage = banner,
                            bannerKey = key,
                            viewModel = viewModel,
                            location = location
                        )
                    }
                }
            }
        }
        // endregion

        // region Promotion Section
        lazyColumn.item {
            // Always added; the refresh state and the content slot are only passed through.
            PromotionItem(
                promotionContent = promotionContent,
                dirty3 = dirty3,
                isRefreshing = isRefreshing
            )
        }
        // endregion

        // region Header Section
        lazyColumn.item {
            // The header and the spacer after it are added on every call, whatever the pick
            // availability.
            PickExperienceHeaderItem(
                viewModel = viewModel,
                leaguePillsListState = leaguePillsListState,
                statPillsListState = statPillsListState,
                isLargeDevice = isLargeDevice,
                dirty = dirty,
                searchActive = searchActive
            )
        }
        lazyColumn.item {
            Spacer(Modifier.requiredHeight(spacingX1))
        }
        // endregion

        // region Stat Filters Section
        if (leagueHasPicksAvailable.value == true && draftGroupHasPicksAvailable.value) {
            // leagueHasPicksAvailable is nullable and compared with true, so null counts as no
            // picks and hides the stat filters.
            lazyColumn.item {
                StatFilterSectionItem(
                    viewModel = viewModel,
                    statPillsListState = statPillsListState,
                    hasActiveFilters = hasActiveFilters,
                    statPills = statPills,
                    onNavigateDraftGroupBottomSheet = onNavigateDraftGroupBottomSheet,
                    showDraftGroupPlayerPoolIndicator = showDraftGroupPlayerPoolIndicator,
                    dirty = dirty,
                    dirty1 = dirty1,
                    dirty3 = dirty3,
                    distinctTeams = distinctTeams,
                    highestPriorityTooltip = highestPriorityTooltip,
                    coroutineScope = coroutineScope,
                    onNavigateFiltersBottomSheet = onNavigateFiltersBottomSheet,
                    teamFiltersListState = teamFiltersListState,
                    onNavigateGlossaryBottomSheet = onNavigateGlossaryBottomSheet,
                    onNavigateToSearch = onNavigateToSearch,
                    latestUser = latestUser,
                    onNavigateContestFillRateBottomSheet = onNavigateContestFillRateBottomSheet,
                    draftGroupIdFromState = draftGroupIdFromState
                )
            }
        }
        // endregion

        // region Player Picks Section
        if (!isLoading.value &&
            ((leagueHasPicksAvailable.value == true && draftGroupHasPicksAvailable.value) || searchActive.value)
        ) {
            // This section never shows while loading, but it does show during search even when
            // neither availability flag holds. The header stays pinned at the top while the pick
            // rows scroll beneath it.
            lazyColumn.stickyHeader {
                StickyFilterHeaderItem(
                    viewModel = viewModel,
                    statPillsListState = statPillsListState,
                    statPills = statPills,
                    dirty = dirty,
                    closeBottomsheets = closeBottomsheets,
                    dirty2 = dirty2,
                    searchActive = searchActive,
                    searchSelectedPlayer = searchSelectedPlayer,
                    onNavigateToSearch = onNavigateToSearch
                )
            }
            lazyColumn.item {
                Spacer(Modifier.requiredHeight(spacingX1))
            }
            if (filteredPicksIds.value.keys.isNotEmpty()) {
                // The keys are copied into a list for items, so the row order follows the map's
                // iteration order.
                val keys = filteredPicksIds.value.keys.toList()
                // Pick group ids come from map keys and so are distinct. This meets the lazy
                // list's rule that item keys be unique, and it lets rows keep their state when the
                // order changes.
                lazyColumn.items(
                    items = keys,
                    key = { it }
                ) { pickGroupId ->
                    PlayerPickItem(
                        pickGroupId = pickGroupId,
                        viewModel = viewModel,
                        coroutineScope = coroutineScope,
                        filteredPicksIds = filteredPicksIds,
                        maxPlayersReached = maxPlayersReached,
                        minMaxLineupSize = minMaxLineupSize,
                        draftGroupIdFromState = draftGroupIdFromState,
                        minPlayRequirementLink = minPlayRequirementLink,
                        activeSportPill = activeSportPill,
                        distinctTeams = distinctTeams,
                        onNavigatePlayerCard = onNavigatePlayerCard,
                        playerToShowTooltip = playerToShowTooltip,
                        disabledPlayerToShowToolTip = disabledPlayerToShowToolTip,
                        dirty1 = dirty1,
                        markPlayerCardToolTipAsSeen = markPlayerCardToolTipAsSeen,
                        highestPriorityTooltip = highestPriorityTooltip
                    )
                }
                // Bottom spacing is added only after a non-empty list of pick rows.
                lazyColumn.item {
                    Spacer(Modifier.requiredHeight(spacingLarge))
                }
            } else if (filteredPicksIds.value.keys.isEmpty()) {
                // When filtering leaves no pick groups, this takes the place of the rows and still
                // sits below the sticky header.
                lazyColumn.item {
                    EmptyState()
                }
            }
        }
        // endregion

        // region Loading and League Pills
        if (isLoading.value) {
            // While loading, only this indicator appears here, because the picks section above is
            // skipped while loading.
            lazyColumn.item {
                LoadingIndicator()
            }
        } else if (leagueHasPicksAvailable.value != true || !draftGroupHasPicksAvailable.value) {
            // Added when not loading and picks are unavailable, including a null league flag.
            // Example: searchActive true, leagueHasPicksAvailable null, not loading shows both the
            // picks section and these league pills.
            lazyColumn.item {
                LeaguePillsItem(
                    leaguePills = leaguePills,
                    selectedLeagueKey = selectedLeagueKey
                )
            }
        }
        // endregion
    }

}
