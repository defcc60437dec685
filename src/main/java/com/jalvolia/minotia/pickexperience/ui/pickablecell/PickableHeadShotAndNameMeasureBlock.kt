/*
 * Places the children by calling the Measurer's performLayout on the same measurables;
 * PickableHeadShotAndNameMeasurePolicy supplies it as the placement block.
 */
package com.jalvolia.minotia.pickexperience.ui.pickablecell

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

private class PickableHeadShotAndNameMeasureBlock(
    private val measurer: Measurer,
    private val measurables: List<Measurable>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        with(measurer) { placementScope.performLayout(measurables) }
    }
}
