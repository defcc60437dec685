/*
 * Pins a constrained composable to the parent's bottom edge and centres it horizontally by linking
 * both its start and end to the parent.
 */
package com.jalvolia.minotia.ui.playerpickcell

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainHeadshotBox : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        val parent = constrainAs.parent
        constrainAs.bottom.linkTo(parent.bottom)
        constrainAs.start.linkTo(parent.start)
        constrainAs.end.linkTo(parent.end)
    }
}
