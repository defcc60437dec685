/*
 * Renders one read-only player card in a grid and pads it by its column.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.minotia.model.LineupPlayerDetails
import com.minotia.model.playerpicks.StatIndicatorDetail
import com.minotia.ui.SelectionSummaryPlayerCard
import designsystem.Dimens
import kotlin.math.floor

@Composable
fun LazyGridItemScope.PlayerCardItemContent(
    items: List<LineupPlayerDetails>,
    gridWidth: Float,
    widthOfPlayCardsDelegate: MutableState<Dp>,
    indicatorDetailDelegate: State<StatIndicatorDetail?>,
    index: Int
) {
    // Throws if index is outside items.
    val value: LineupPlayerDetails = items[index]
    // Number of cards that fit in one grid row
    val columns: Int =
        floor((widthOfPlayCardsDelegate.value.value - Dimens.itemSpacing.value) / (gridWidth + Dimens.itemSpacing.value))
            .toInt().coerceAtLeast(1)
    // Columns = floor((width − spacing) / (card width + spacing)), at least 1; e.g. width 360,
    // spacing 8 and gridWidth 100 give floor(352/108) = 3. Remainder 0 gets start padding,
    // remainder 1 gets end padding and others get none; with one column, every card gets start
    // padding.
    val modifier = if ((index % columns) == 0) {
        Modifier.padding(start = Dimens.itemSpacing)
    } else if ((index % columns == 1)) {
        Modifier.padding(end = Dimens.itemSpacing)
    } else {
        Modifier
    }
    val pick = value.mapToPlayerStatPick(indicatorDetailDelegate.value)
    // The pick's key maps to the player's selection status, and isInteractive false makes the card
    // display-only.
    SelectionSummaryPlayerCard(
        modifier,
        pick,
        mapOf(pick.key to value.selectionStatus),
        isInteractive = false
    )
}
