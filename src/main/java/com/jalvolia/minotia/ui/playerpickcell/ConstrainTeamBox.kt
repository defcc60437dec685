/*
 * Anchors a constrained composable in the parent's top-end corner by linking its top and end edges
 * to the parent's.
 */
package com.jalvolia.minotia.ui.playerpickcell

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainTeamBox : (ConstrainScope) -> Unit {
    override fun invoke(constrainTo: ConstrainScope) {
        val parent = constrainTo.parent
        constrainTo.top.linkTo(parent.top)
        constrainTo.end.linkTo(parent.end)
    }
}
