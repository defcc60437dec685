/*
 * Adapts the stat pill row onto PillsFilterComposable. It marks the screen as not My Picks, leaves
 * out the league pill, and turns key clicks back into FilterPill callbacks.
 */
package com.jalvolia.libraries.arenacomponentcompose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.AllPillItem
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.FilterPill
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus

/**
 * The row of stat (market) pills behind an "all" pill: [statsClickAction] runs when the "all" pill
 * is tapped, [statPillTapCallback] with the pill tapped otherwise. With [showDefaultSelectedForAll]
 * the "all" pill shows selected whatever its own status. [isFocused] and [extraItems] are taken for
 * the callers' sake; this row has no focus look and no extra items.
 */
@Composable
fun StatPillsRow(
    statPillsProvider: () -> Map<String, FilterPill>,
    isFocused: Boolean,
    state: LazyListState,
    showDefaultSelectedForAll: Boolean,
    allPill: AllPillItem,
    statsClickAction: () -> Unit,
    statPillTapCallback: (FilterPill) -> Unit,
    modifier: Modifier,
    paddingValues: PaddingValues,
    extraItems: ((LazyListScope) -> Unit)?,
) {
    // The click looks the key up in a fresh call to statPillsProvider, so it uses the map that is
    // current at tap time; a key no longer in the map calls nothing. Forcing ACTIVE works on a
    // copy of allPill, leaving the caller's pill unchanged.
    PillsFilterComposable(
        pillsProvider = statPillsProvider,
        listState = state,
        isMyPicksScreen = false,
        allStatsPill = if (showDefaultSelectedForAll) allPill.copy(status = PillStatus.ACTIVE) else allPill,
        onAllStatsPillClick = statsClickAction,
        allLeaguesPill = null,
        onAllLeaguesPillClick = null,
        onClick = { key -> statPillsProvider()[key]?.let(statPillTapCallback) },
        modifier = modifier,
        paddingValues = paddingValues,
    )
}
