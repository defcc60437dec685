/*
 * Renders one cell of a lazy grid of lineup players as a read-only summary card, padding cells in
 * the first two columns. The grid calls invoke with an index, and the class reads that item,
 * derives its column from the current widths, and maps it using the store's config.
 */
package com.jalvolia.minotia.ui.bottomsheets

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.minotia.model.LineupPlayerDetails
import com.minotia.ui.SelectionSummaryPlayerCard
import kotlin.math.floor
import theme.Dimens

class PickSlipSubmitItemsIndexed(val items: List<LineupPlayerDetails>, val gridWidth: Float, val viewModel: PickExperienceViewModel, val widthOfPlayCardsDelegate: State<Dp>, val playerSelectionStatusMapDelegate: State<Map<*, *>>) {
    @Composable
    operator fun invoke(LazyGridItemScope: LazyGridItemScope, index: Int) {
        val details = items[index]
        val widthOfPlayCards = widthOfPlayCardsDelegate.value.value
        val spacing = Dimens.cardSpacing
        // Column of the card in the grid: the first column gets start padding, the second end padding
        val column = index % floor((widthOfPlayCards - spacing.value) / (gridWidth + spacing.value)).toInt().coerceAtLeast(1)
        val modifier = if (column != 0) {
            if (column != 1) {
                Modifier
            } else {
                Modifier.padding(end = spacing)
            }
        } else {
            Modifier.padding(start = spacing)
        }
        SelectionSummaryPlayerCard(modifier, details.mapToPlayerStatPick(viewModel.store.getState().universe.config), playerSelectionStatusMapDelegate.value, isEditable = false)
    }
}
