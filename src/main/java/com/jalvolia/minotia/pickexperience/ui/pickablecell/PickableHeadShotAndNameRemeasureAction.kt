package com.jalvolia.minotia.pickexperience.ui.pickablecell

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

private class PickableHeadShotAndNameRemeasureAction(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : () -> Unit {
    /**
     * Both steps are needed: the flip triggers a new measure pass, and the dirty flag makes that
     * pass rebuild constraints instead of reusing cached ones.
     */
    override fun invoke() {
        // Flip the state value in order to create recompositions and therefore remeasures
        remeasureRequesterState.value = !remeasureRequesterState.value

        // Mark the set as dirty
        constraintSet.knownDirty = true
    }
}
