package com.jalvolia.minotia.pickexperience.ui.pickablecell

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

private class TargetStatValueRemeasureAction(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl,
) : () -> Unit {
    /**
     * The flip triggers a remeasure, and the dirty flag makes that remeasure rebuild the
     * constraint set; either step alone does not give a rebuilt layout.
     */
    override fun invoke() {
        // Flip the state value in order to create recompositions and therefore remeasures
        remeasureRequesterState.value = !remeasureRequesterState.value

        // Mark the set as dirty
        constraintSet.knownDirty = true
    }
}
