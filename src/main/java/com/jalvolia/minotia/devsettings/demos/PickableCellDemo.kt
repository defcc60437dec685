/*
 * Renders one pickable cell on a demo screen and drives its market line through a fixed, endlessly
 * repeating series of values so the cell's change display can be watched. The cell reads its
 * pickable and its market list through lambdas. A coroutine, started once with the composition,
 * writes new ActiveMarket entries into a remembered snapshot list, and each write makes the cell
 * recompose with the new value.
 */
package com.jalvolia.minotia.devsettings.demos

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.jalvolia.minotia.common.model.market.TargetValueChange
import com.jalvolia.minotia.common.model.pickable.Pickable
import com.jalvolia.minotia.common.model.promotionalpickable.PromotionalPickConfiguration
import com.jalvolia.minotia.common.model.pusher.ActiveMarket
import com.jalvolia.minotia.pickexperience.ui.pickablecell.PickableCellComposable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import sampledata.SamplePickables
import store.StoreProvider
import theme.Dimensions

@Composable
fun PickableCellDemo() {
    // Use the first pickable from the store, or build one from sample entities
    val pickable = StoreProvider.pickStore.state.pickState.pickables.get(0) ?: Pickable(
        pickableEntities = SamplePickables.pickables.get(0).pickableEntities
    )

    // Remembered so the list survives recomposition and the coroutine's writes land in the same
    // list the cell reads; it always holds exactly one entry, starting at 5.5 with no recorded
    // move.
    val activeMarkets: SnapshotStateList<ActiveMarket> = remember {
        mutableStateListOf(
            ActiveMarket(
                targetValue = 5.5
            )
        )
    }

    // Keyed on Unit, so the loop starts once when the demo enters composition and runs until it
    // leaves; cancellation arrives at a delay, the only suspension point. One pass is eleven 3000
    // ms steps, 33 seconds in all.
    LaunchedEffect(Unit) {
        // Keep moving the line up and down so the cell's change animation repeats
        while (true) {
            delay(3000)
            // Index 0 is replaced with a new object rather than edited, since the snapshot list
            // tracks writes of its own elements, not changes inside an element; the change id
            // marks the direction from the previous value, here 5.5 up to 10.5.
            activeMarkets[0] = ActiveMarket(
                targetValue = 10.5,
                lastMovedValue = "10.5",
                lastMovedChangeId = TargetValueChange.INCREASE.id
            )
            delay(3000)
            activeMarkets[0] = ActiveMarket(
                targetValue = 5.5,
                lastMovedValue = "5.5",
                lastMovedChangeId = TargetValueChange.DECREASE.id
            )
            delay(3000)
            activeMarkets[0] = ActiveMarket(
                targetValue = 2.5,
                lastMovedValue = "2.5",
                lastMovedChangeId = TargetValueChange.DECREASE.id
            )
            delay(3000)
            activeMarkets[0] = ActiveMarket(
                targetValue = 13.5,
                lastMovedValue = "13.5",
                lastMovedChangeId = TargetValueChange.INCREASE.id
            )
            delay(3000)
            activeMarkets[0] = ActiveMarket(
                targetValue = 18.5,
                lastMovedValue = "18.5",
                lastMovedChangeId = TargetValueChange.INCREASE.id
            )
            delay(3000)
            activeMarkets[0] = ActiveMarket(
                targetValue = 14.5,
                lastMovedValue = "14.5",
                lastMovedChangeId = TargetValueChange.DECREASE.id
            )
            delay(3000)
            activeMarkets[0] = ActiveMarket(
                targetValue = 4.5,
                lastMovedValue = "3.5",
                lastMovedChangeId = TargetValueChange.DECREASE.id
            )
            delay(3000)
            // From 4.5 to 81.5 the value jumps to two digits and then to three (129.5, 207.5), so
            // the cell shows values of differing widths.
            activeMarkets[0] = ActiveMarket(
                targetValue = 81.5,
                lastMovedValue = "81.5",
                lastMovedChangeId = TargetValueChange.INCREASE.id
            )
            delay(3000)
            activeMarkets[0] = ActiveMarket(
                targetValue = 129.5,
                lastMovedValue = "129.5",
                lastMovedChangeId = TargetValueChange.INCREASE.id
            )
            delay(3000)
            activeMarkets[0] = ActiveMarket(
                targetValue = 207.5,
                lastMovedValue = "207.5",
                lastMovedChangeId = TargetValueChange.INCREASE.id
            )
            delay(3000)
            activeMarkets[0] = ActiveMarket(
                targetValue = 93.5,
                lastMovedValue = "93.5",
                lastMovedChangeId = TargetValueChange.DECREASE.id
            )
        }
    }
    // Only the pickable and market list suppliers carry data; every callback is a no-op, the
    // optional arguments are null, empty or default, and nothing ever emits into the ftue flow,
    // whose replay of 0 also keeps no past value.
    PickableCellComposable(
        Modifier.padding(Dimensions.contentPadding),
        { pickable },
        { },
        { activeMarkets },
        { },
        { },
        { },
        { },
        { },
        { _ -> },
        null,
        null,
        { },
        { },
        "",
        null,
        false,
        emptyMap(),
        PromotionalPickConfiguration(),
        { _, _, _, _ -> },
        { _, _, _ -> },
        { _ -> },
        ftueFlow = MutableSharedFlow<Unit>(replay = 0).asSharedFlow(),
        isAccessibilitySelectShown = false
    )
}
