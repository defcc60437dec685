/*
 * Requests a remeasure: invoke flips the Boolean held in remeasureRequesterState, so every call
 * changes its value. It also sets constraintSet.d to true before returning UnitValue.
 */
package com.jalvolia.minotia.pickexperience.ui

import androidx.compose.runtime.a0_2
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import common.UnitValue
import callbacks.NoArgCallback

class RemeasureRequest(
    private val remeasureRequesterState: a0_2<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl,
) : NoArgCallback<UnitValue> {
    override fun invoke(): UnitValue {
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.d = true
        return UnitValue
    }
}
