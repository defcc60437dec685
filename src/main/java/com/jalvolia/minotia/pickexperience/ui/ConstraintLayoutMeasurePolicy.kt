/*
 * Serves as the measure policy: b passes the incoming constraints, the scope's layoutDirection,
 * constraintSet and the measurables to measurer.f. It then gives F_2.Q0 the width and height from
 * that result, along with a ConstraintLayoutPlacementBlock built over the same measurer and
 * measurables.
 */
package com.jalvolia.minotia.pickexperience.ui

import androidx.compose.runtime.a0_2
import androidx.compose.ui.layout.B_2
import androidx.compose.ui.layout.C_2
import androidx.compose.ui.layout.D_2
import androidx.compose.ui.layout.F_2
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.v_2

class ConstraintLayoutMeasurePolicy(
    val preMeasureState: a0_2<Any?>,
    val measurer: v_2,
    val constraintSet: ConstraintSetForInlineDsl,
    val postMeasureState: a0_2<Any?>,
) : C_2 {
    // both state values are read only for the read itself; their results are unused
    override fun b(
        measureScope: F_2,
        measurables: List<B_2>,
        constraints: Long,
    ): D_2 = preMeasureState.value.run {
        val layoutDirection = measureScope.layoutDirection
        // The size reported to F_2.Q0 comes only from this result. The placement block captures
        // this same measurer instance, so placement works against the object this call just used.
        val inlineConstraints = measurer.f(constraints, layoutDirection, constraintSet, measurables)
        postMeasureState.value
        F_2.Q0(
            measureScope,
            inlineConstraints.width,
            inlineConstraints.height,
            ConstraintLayoutPlacementBlock(measurer, measurables),
        )
    }
}
