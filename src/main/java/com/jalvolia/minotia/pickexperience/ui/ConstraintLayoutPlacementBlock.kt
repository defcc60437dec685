/*
 * Wraps the placement step as an ActionDispatcher: invoke forwards the place scope and the
 * measurables captured at construction to measurer.e, then returns UnitValue.
 */
package com.jalvolia.minotia.pickexperience.ui

import androidx.compose.ui.layout.B_2
import androidx.compose.ui.layout.V_2
import androidx.constraintlayout.compose.v_2
import common.UnitValue
import callbacks.ActionDispatcher

class ConstraintLayoutPlacementBlock(
    private val measurer: v_2,
    private val measurables: List<B_2>,
) : ActionDispatcher<V_2.a_2, UnitValue> {
    override fun invoke(placeScope: V_2.a_2): UnitValue {
        measurer.e(placeScope, measurables)
        return UnitValue
    }
}
