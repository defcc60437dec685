/*
 * Lays out one market's selections as a full-width row of equally wide buttons, with padding on
 * both sides and fixed spacing between them. Each entry is matched to the current selection by
 * pickableMarketSelectionId, and a tap on any button passes that entry to onClick.
 */
package com.jalvolia.minotia.pickexperience.ui.buttons

import com.jalvolia.minotia.common.model.market.MarketCategory
import com.jalvolia.minotia.common.model.pusher.ActiveSelection
import com.minotia.ui.theme.Dimens as EnvironmentDependencies
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun PickableSelectionPair(
    selection: ActiveSelection?,
    marketSelections: List<ActiveSelection>,
    marketCategory: MarketCategory,
    isUnavailable: Boolean = false,
    onClick: (ActiveSelection) -> Unit
) {

    Row(
        Modifier
            .fillMaxWidth()
            .padding(start = EnvironmentDependencies.horizontalPadding, end = EnvironmentDependencies.horizontalPadding),
        horizontalArrangement = Arrangement.spacedBy(EnvironmentDependencies.itemSpacing)
    ) {
        // A null selection matches no entry, so every button is then unselected. The whole list is
        // also passed as the group of each button.
        marketSelections.forEach { marketSelection ->
            val isSelected = selection?.pickableMarketSelectionId == marketSelection.pickableMarketSelectionId

            Row(
                Modifier
                    .weight(1f)
                    .fillMaxWidth()
            ) {
                // A selected button is never selectable again, and isUnavailable turns off
                // selectability for every button in the pair at once.
                pickableSelectionButton(
                    isSelected = isSelected,
                    isSelectable = !isSelected && !isUnavailable,
                    isUnavailable = isUnavailable,
                    pickableSelection = marketSelection,
                    category = marketCategory,
                    group = marketSelections,
                    paySubLine = true,
                    onClick = onClick
                )
            }
        }
    }
}
