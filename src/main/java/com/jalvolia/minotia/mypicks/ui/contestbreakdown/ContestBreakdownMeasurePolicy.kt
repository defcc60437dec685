/*
 * Measures the contest breakdown's ConstraintLayout through measurer.f with the given constraint
 * set, sizes the layout to the result and hands placement to ContestBreakdownPlacement. Because
 * measure reads both remeasureRequesterState and contentTracker, a change to either state makes it
 * run again.
 */
package com.jalvolia.minotia.mypicks.ui.contestbreakdown

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.u_2

class ContestBreakdownMeasurePolicy(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val measurer: u_2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val contentTracker: MutableState<Unit>,
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // Read so that toggling the state remeasures the layout
        @Suppress("UNUSED_VARIABLE")
        val remeasureRequester = remeasureRequesterState.value

        // The returned size becomes the layout's width and height, and the same measurables list
        // goes to the placement block, so placing works on the list measured here.
        val layoutSize = measurer.f(constraints, layoutDirection, constraintSet, measurables)

        // Read so that recomposing the content remeasures the layout
        @Suppress("UNUSED_VARIABLE")
        val contentTrackerComposed = contentTracker.value

        return layout(
            layoutSize.width,
            layoutSize.height,
            placementBlock = ContestBreakdownPlacement(measurer, measurables),
        )
    }
}
