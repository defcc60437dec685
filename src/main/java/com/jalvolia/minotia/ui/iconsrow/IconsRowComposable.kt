/*
 * Builds the pick-experience icon row: a fixed icons bar comes first, followed in edit-picks mode
 * by a stat pill filter list, or otherwise by draft group controls and an optional contest fill
 * rate icon. Each piece of store state is narrowed with mapState in a remembered coroutine scope
 * and collected with lifecycle awareness, so the row recomposes only when that slice changes. User
 * actions go back to the view model's store as dispatched actions: clearing or selecting a stat
 * pill, tracking, and showing a tooltip. The draft group picker tooltip is requested while the
 * stored preference reads as unseen.
 */
package com.jalvolia.minotia.ui.iconsrow

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jalvolia.libraries.arenacomponentcompose.PillsFilterComposable
import com.jalvolia.libraries.arenacomponentcompose.gradientEdge
import com.jalvolia.minotia.R
import com.jalvolia.minotia.tracking.TrackStatPillSelected
import com.jalvolia.minotia.ui.draftgrouprow.DraftGroupButton
import com.jalvolia.minotia.ui.draftgrouprow.ToggleGameType
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.mapState
import com.minotia.state.ToolTipType
import pickexperience.ClearStatPillSelection
import pickexperience.SelectStatPill
import pills.StatPill
import theme.Colors
import theme.Dimens
import tooltips.ShowToolTip

/**
 * Row of filter icons followed by the stat pills while editing picks, or by the draft group
 * controls otherwise.
 */
@Composable
fun IconsRowComposable(
    modifier: Modifier = Modifier,
    viewModel: PickExperienceViewModel = viewModel(),
    statPillsListState: LazyListState,
    hasActiveFilters: () -> Boolean,
    statPillsProvider: () -> Map<String, StatPill>,
    onNavigateFilterBottomsheet: () -> Unit,
    onNavigateGlossaryBottomsheet: () -> Unit,
    onNavigateToSearch: (Boolean) -> Unit,
    isEditPicks: Boolean = false,
    showTeamFilter: Boolean = true,
    onNavigateDraftGroupBottomSheet: () -> Unit = {},
    enabled: Boolean = true,
    remainingPlayEnabled: Boolean = false,
    onNavigateContestFillRateBottomSheet: () -> Unit = {},
    showDraftGroupPlayerPoolIndicator: Boolean,
    markDgPickerToolTipAsSeen: () -> Unit = {},
    highestPriorityTooltip: ToolTipType? = null,
) {
    // The mapped flows below are remembered with viewModel and this scope as keys, so they are
    // rebuilt only when one of them changes, not on every recomposition.
    val scope = rememberCoroutineScope()
    // The selected stat key is read here only to decide whether tapping the all pill should clear
    // a selection.
    val selectedStatKey by remember(viewModel, scope) {
        viewModel.store.stateFlow.mapState(scope) { it.statPills.selectedKey }
    }.collectAsStateWithLifecycle()
    val allPill by remember(viewModel, scope) {
        viewModel.store.stateFlow.mapState(scope) { it.statPills.all }
    }.collectAsStateWithLifecycle()
    // The league pills map and the selected league key together decide whether the draft group
    // section is shown at all.
    val leaguePills by remember(viewModel, scope) {
        viewModel.store.stateFlow.mapState(scope) { it.leaguePills.pills }
    }.collectAsStateWithLifecycle()
    val selectedLeagueKey by remember(viewModel, scope) {
        viewModel.store.stateFlow.mapState(scope) { it.leaguePills.selectedKey }
    }.collectAsStateWithLifecycle()
    // The number of game types: the toggle shows when there is more than one to switch between.
    val gameTypesCount by remember(viewModel, scope) {
        // Only the size is mapped, so item changes that keep the same count cause no
        // recomposition.
        viewModel.store.stateFlow
            .mapState(scope) { state -> state.gameTypes.items.size }
    }.collectAsStateWithLifecycle()
    // The collected state holds false until the preference flow emits.
    val hasSeenDgPickerToolTip = viewModel.preferences.hasSeenDgPickerToolTip()
        .collectAsStateWithLifecycle(initialValue = false)

    // A null value counts as unseen, the same as false, and in that case a ShowToolTip action for
    // the draft group picker is dispatched.
    LaunchedEffect(hasSeenDgPickerToolTip) {
        if (!(hasSeenDgPickerToolTip.value ?: false)) {
            viewModel.store.dispatch(ShowToolTip(ToolTipType.DG_PICKER))
        }
    }

    // Container with background
    Row(
        modifier = Modifier
            .background(Colors.background)
            .wrapContentHeight()
            .fillMaxWidth()
            .then(modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Main content including the icons bar and either pill filters or draft group controls
        Row(
            modifier = Modifier
                .background(Colors.background)
                .height(Dimens.iconsRowHeight)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icons bar is always drawn first, whichever section follows it; its two false
            // flags and its null argument are fixed here rather than taken from parameters.
            IconsBarRow(
                showTeamFilter,
                hasActiveFilters,
                false,
                false,
                onNavigateFilterBottomsheet,
                onNavigateGlossaryBottomsheet,
                null,
                onNavigateToSearch,
            )

            // Edit-picks mode shows the stat pill list and hides every draft group control.
            if (isEditPicks) {
                // Pill filters section
                PillsFilterComposable(
                    statPillsProvider,
                    statPillsListState,
                    false,
                    allPill,
                    {
                        // Tapping the all pill dispatches a clear only when another pill is
                        // selected. The key sent is read from the store's current state at tap
                        // time, not from the collected value.
                        if (selectedStatKey != "ALL") {
                            viewModel.store.dispatch(
                                ClearStatPillSelection(viewModel.store.state.statPills.selectedKey)
                            )
                        }
                    },
                    null,
                    null,
                    { pillKey ->
                        viewModel.store.dispatch(TrackStatPillSelected(statPillsProvider().getValue(pillKey)))
                        // Tracking is dispatched before the selection. Its getValue call throws
                        // NoSuchElementException if the tapped key is missing from the map
                        // returned by statPillsProvider.
                        viewModel.store.dispatch(SelectStatPill(pillKey))
                    },
                    Modifier
                        .fillMaxWidth(1f)
                        .fillMaxHeight()
                        .gradientEdge(listOf(Color.Transparent, Colors.background)),
                    PaddingValues(start = 12.dp, end = 9.dp),
                )

            } else {
                // A selected key that is absent from the map gives null, which fails this check.
                // In that case the whole section is hidden, including the fill rate icon.
                if (leaguePills[selectedLeagueKey]?.enabled == true) {
                    // With two or more game types the toggle is shown; with one or none, only the
                    // draft group button is shown.
                    if (gameTypesCount > 1) {
                        ToggleGameType(
                            modifier = Modifier.weight(1f),
                            viewModel = viewModel,
                            onNavigateDraftGroupBottomSheet,
                            remainingPlayEnabled,
                            showDraftGroupPlayerPoolIndicator
                        )
                    } else {
                        // The button gets the whole store state flow, and the seen flag falls back
                        // to false when the preference value is null.
                        DraftGroupButton(
                            modifier = Modifier.weight(1f),
                            viewModel.store.stateFlow,
                            onNavigateDraftGroupBottomSheet,
                            enabled,
                            showDraftGroupPlayerPoolIndicator,
                            hasSeenDgPickerToolTip.value ?: false,
                            markDgPickerToolTipAsSeen,
                            highestPriorityTooltip,
                        )
                    }
                    // The fill rate icon is added after whichever draft group control was chosen,
                    // and only when remaining play is enabled.
                    if (remainingPlayEnabled) {
                        Box(
                            modifier = Modifier.padding(end = Dimens.contestFillRateIconEndPadding)
                        ) {
                            Image(
                                painter = painterResource(R.drawable.ic_contest_fill_rate),
                                contentDescription = "Contest Fill Rate",
                                modifier = Modifier
                                    .size(Dimens.contestFillRateIconSize)
                                    .clickable {
                                        // The click handler only forwards to the caller's
                                        // callback; this composable performs no navigation itself.
                                        onNavigateContestFillRateBottomSheet()
                                    },
                                contentScale = ContentScale.FillBounds
                            )
                        }
                    }
                }
            }
        }
    }

}
