/*
 * Builds the icons-row item of the pick experience list from Compose state holders and wires each
 * row button to store dispatches and navigation callbacks. The filter, glossary, search and
 * fill-rate handlers each dispatch a tracking event through viewModel.store before doing anything
 * else. Coroutine work runs in the supplied coroutineScope, which the caller owns.
 */
package com.jalvolia.minotia.pickexperience.ui

import N2.FilterPill
import X3.CurrentUser
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.jalvolia.minotia.pickexperience.tracking.PickExperienceEventAction
import com.jalvolia.minotia.pickexperience.tracking.PickExperienceFiltersOpenedEvent
import com.jalvolia.minotia.pickexperience.tracking.PickExperienceGlossaryOpenedEvent
import com.jalvolia.minotia.pickexperience.tracking.PickExperienceSearchOpenedEvent
import com.jalvolia.minotia.pickexperience.tracking.PickExperienceTrackingEvent
import com.jalvolia.minotia.pickexperience.ui.iconsrow.IconsRowComposable
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.minotia.state.ToolTipType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import u5.RemoveToolTipAction
import v4.ContestFillRateToggleAction
import v4.PickExperienceFiltersAction
import v4.PickExperienceTeamFiltersAction

/**
 * Lazy-list item content that renders the icons row with its filter, glossary,
 * search, contest fill rate and tooltip callbacks.
 */
internal class PickExperienceItemContent(
    private val viewModel: PickExperienceViewModel,
    private val marketPillsListState: LazyListState,
    private val hasActiveFilters: State<Boolean>,
    private val marketPills: State<Map<String, FilterPill>>,
    private val onNavigatePickGroupBottomSheet: () -> Unit,
    private val distinctTeams: State<Int>,
    private val highestPriorityTooltip: State<ToolTipType>,
    private val coroutineScope: CoroutineScope,
    private val onNavigateFiltersBottomSheet: () -> Unit,
    private val teamFiltersListState: LazyListState,
    private val onNavigateGlossaryBottomSheet: () -> Unit,
    private val onNavigateToSearch: (Boolean) -> Unit,
    private val latestUser: State<CurrentUser>,
    private val onNavigateContestFillRateBottomSheet: () -> Unit,
    private val pickGroupIdFromState: State<Int>,
) {
    /**
     * Renders the item; the receiver is the lazy list's item scope.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        val isContestFillRateEnabled = viewModel.toggles.fillRateToggle().isEnabled()
        // Only more than one distinct team enables gameTiles: 0 or 1 gives false, and 2 gives
        // true.
        val hasMultipleTeams = distinctTeams.value > 1
        // Reading the State value during composition subscribes this item, so the row recomposes
        // when the highest-priority tooltip changes.
        val highestPriorityTooltipValue = highestPriorityTooltip.value

        // The hasFilters and marketsList lambdas are remembered per State instance, so
        // recompositions reuse the same lambda, and the State is read only when IconsRowComposable
        // calls it. The filter click launches its list-state call without waiting for it, so the
        // two filter actions and the sheet navigation run without waiting for that call. The
        // search click passes false and dispatches no clear action. The tooltip handler always
        // removes the DG_PICKER tooltip, whatever tooltipType currently holds.
        IconsRowComposable(
            viewModel = viewModel,
            lazyListState = marketPillsListState,
            hasFilters = remember(hasActiveFilters) { { hasActiveFilters.value } },
            marketsList = remember(marketPills) { { marketPills.value } },
            onPickGroupBottomSheet = onNavigatePickGroupBottomSheet,
            gameTiles = hasMultipleTeams,
            filterClick = {
                viewModel.store
                    .dispatcher()
                    .invoke(PickExperienceFiltersOpenedEvent)
                coroutineScope.launch { teamFiltersListState.j(0) }
                viewModel.store
                    .dispatcher()(PickExperienceTeamFiltersAction)
                viewModel.store
                    .dispatcher()(PickExperienceFiltersAction)
                onNavigateFiltersBottomSheet()
            },
            glossaryClick = {
                viewModel.store
                    .dispatcher()
                    .invoke(PickExperienceGlossaryOpenedEvent)
                onNavigateGlossaryBottomSheet()
            },
            searchClick = {
                viewModel.store
                    .dispatcher()
                    .invoke(PickExperienceSearchOpenedEvent)
                onNavigateToSearch(false)
            },
            contestFillRateButtonVisible = isContestFillRateEnabled,
            onContestFillRateBottomSheet = {
                viewModel.store
                    .dispatcher()
                    .invoke(
                        PickExperienceTrackingEvent(
                            action = PickExperienceEventAction.CLICK_CONTEST_FILL_RATE_BUTTON,
                            type = ActionType.CLICK,
                            subArea = EventSubArea.DRAFT_SCREEN,
                            pickGroupId = pickGroupIdFromState.value,
                        ),
                    )
                if (latestUser.value.contestFillRateEnabled == true) {
                    // When the user already has fill rate on, the click turns it off for the
                    // current pick group instead of opening the sheet.
                    viewModel.store
                        .dispatcher()(
                            ContestFillRateToggleAction(
                                pickGroupId = pickGroupIdFromState.value,
                                enabled = false,
                            ),
                        )
                } else {
                    // Reached when contestFillRateEnabled is false or null, so a user with no
                    // stored setting is sent to the sheet the same way as one with it off.
                    onNavigateContestFillRateBottomSheet()
                }
            },
            onClearTooltip = {
                viewModel.toggles.tooltipDispatcher().invoke(coroutineScope)
                viewModel.store
                    .dispatcher()
                    .invoke(RemoveToolTipAction(ToolTipType.DG_PICKER))
            },
            tooltipType = highestPriorityTooltipValue,
        )
    }
}
