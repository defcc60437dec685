/*
 * Serves as a layout positioning callback that writes the measured height of its node, in dp, into
 * shared state.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/**
 * Callback that stores the measured payout section height in dp units.
 */
internal class MyPicksPickSlipSubmitHeightPayoutPositionListener(
    private val heightPayout: MutableState<Dp>,
    private val localDensity: Density
) : (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        // The pixel height is divided by the density's scale, so 300 px at a density of 2 is
        // stored as 150 dp.
        heightPayout.value = with(localDensity) { it.size.height.toDp() }
    }
}
