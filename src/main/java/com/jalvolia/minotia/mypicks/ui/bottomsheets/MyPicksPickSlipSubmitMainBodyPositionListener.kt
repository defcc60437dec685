/*
 * Serves as a layout positioning callback that writes two values into shared state on each call:
 * the node's vertical position relative to the root and its width, both in dp.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/**
 * Records the main body's top position in root coordinates and its width, in dp.
 */
internal class MyPicksPickSlipSubmitMainBodyPositionListener(
    private val localDensity: Density,
    private val topOfMainBody: MutableState<Dp>,
    private val widthOfPlayCards: MutableState<Dp>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        // The y offset is taken in root coordinates, not relative to the parent.
        topOfMainBody.value = with(localDensity) { it.positionInRoot().y.toDp() }
        // The width is converted to dp with the same density.
        widthOfPlayCards.value = with(localDensity) { it.size.width.toDp() }
    }
}
