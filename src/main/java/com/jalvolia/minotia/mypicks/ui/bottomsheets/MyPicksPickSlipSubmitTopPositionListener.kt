package com.jalvolia.minotia.mypicks.ui.bottomsheets

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/**
 * Callback that stores the summary spacer's top position in root coordinates, in dp.
 */
internal class MyPicksPickSlipSubmitTopPositionListener(
    private val topOfSummary: MutableState<Dp>,
    private val localDensity: Density
) : (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        // Converts the pixel y offset to dp with the given density; at density 2.0, a 300px offset
        // is stored as 150.dp.
        topOfSummary.value = with(localDensity) { it.positionInRoot().y.toDp() }
    }
}
