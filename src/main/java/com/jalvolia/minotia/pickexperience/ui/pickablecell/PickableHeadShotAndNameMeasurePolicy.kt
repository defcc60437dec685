/*
 * Measures a constraint layout by passing the incoming constraints, the layout direction and the
 * constraint set to Measurer.performMeasure. It reads remeasureRequesterState before measuring and
 * contentTracker after, so a snapshot write to either runs measurement again. Placement is handed
 * to PickableHeadShotAndNameMeasureBlock, which uses the same measurer and measurables.
 */
package com.jalvolia.minotia.pickexperience.ui.pickablecell

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer

private class PickableHeadShotAndNameMeasurePolicy(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val measurer: Measurer,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val contentTracker: MutableState<Unit>
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        remeasureRequesterState.value // Read state so that this measure policy is re-executed when state changes
        // The solved width and height become this layout's size; the placement block later lays
        // out from this same measurer's result.
        val layoutSize = measurer.performMeasure(
            constraints = constraints,
            layoutDirection = layoutDirection,
            constraintSet = constraintSet,
            measurables = measurables
        )

        // Read content tracker in order to watch for helpers count changing
        contentTracker.value
        return layout(layoutSize.width, layoutSize.height, placementBlock = PickableHeadShotAndNameMeasureBlock(measurer, measurables))
    }
}
