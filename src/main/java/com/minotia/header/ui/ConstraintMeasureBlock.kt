/*
 * Hands the header's child measurables to the Measurer so it can place them during the layout's
 * placement pass.
 */
package com.minotia.header.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

// Placement step of the header's constraint layout
class ConstraintMeasureBlock(
        private val measurer: Measurer,
        private val measurables: List<Measurable>,
) : (Placeable.PlacementScope) -> Unit {
    /**
     * performLayout is declared inside Measurer for PlacementScope, so the with(measurer) wrapper
     * is needed to reach it.
     */
    override fun invoke(scope: Placeable.PlacementScope) {
        with(measurer) { scope.performLayout(measurables) }
    }
}
