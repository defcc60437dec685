/*
 * Wraps a semantics step as an ActionDispatcher: invoke hands the received s_2 and the captured
 * measurer to x_2.a, then returns UnitValue.
 */
package com.jalvolia.minotia.pickexperience.ui

import androidx.compose.ui.semantics.s_2
import androidx.constraintlayout.compose.v_2
import androidx.constraintlayout.compose.x_2
import common.UnitValue
import callbacks.ActionDispatcher

class ConstraintSemanticsBlock(
    private val measurer: v_2,
) : ActionDispatcher<s_2, UnitValue> {
    override fun invoke(semantics: s_2): UnitValue {
        x_2.a(semantics, measurer)
        return UnitValue
    }
}
