/*
 * Flips remeasureRequesterState, which ContestBreakdownMeasurePolicy reads in measure, so each
 * call yields a new value (false to true, then back again), and it also sets constraintSet.d to
 * true.
 */
package com.jalvolia.minotia.mypicks.ui.contestbreakdown

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class ContestBreakdownRemeasureToggle(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl,
) : () -> Unit {
    override fun invoke() {
        // Trigger remeasure
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.d = true
    }
}
