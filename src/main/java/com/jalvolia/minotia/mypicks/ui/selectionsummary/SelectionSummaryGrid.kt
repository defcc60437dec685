/*
 * Lays out lineup players as a vertically scrolling grid of player cards in two fixed columns with
 * 12dp between rows, then adds any extra grid items the caller passes in.
 */
package com.jalvolia.minotia.mypicks.ui.selectionsummary

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.minotia.model.LineupPlayerDetails
import com.minotia.model.playerpicks.StatIndicatorDetail
import com.minotia.ui.selectionSummaryPlayerCard as SelectionSummaryPlayerCard

@Composable
internal fun SelectionSummaryGrid(
    players: List<LineupPlayerDetails>,
    modifier: Modifier = Modifier,
    indicatorDetail: StatIndicatorDetail?,
    content: LazyGridScope.() -> Unit = {}
) {
    LazyVerticalGrid(
        modifier = modifier.fillMaxWidth(),
        columns = GridCells.Fixed(2),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalArrangement = Arrangement.Start
    ) {
        // Each key comes from generateKey() and must be unique across players, because a lazy grid
        // rejects duplicate keys.
        items(
            items = players,
            key = { it.generateKey() }
        ) {
            val pickStat = it.mapToPlayerStatPick(indicatorDetail)
            // The selection map holds only this card's own key, so every player shown here renders
            // as SELECTED.
            SelectionSummaryPlayerCard(
                player = pickStat,
                playersSelectionStatus = mapOf(
                    pickStat.key to com.minotia.model.PlayerSelectionStatus.SELECTED
                ),
            )
        }

        // Caller items are added after the last player card; the default empty lambda adds
        // nothing.
        content()
    }
}
