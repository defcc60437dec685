/*
 * Constrain block that pins an element to its parent's start edge and centers it vertically within
 * the parent.
 */
package com.minotia.header.ui

import androidx.constraintlayout.compose.ConstrainScope

internal class CenterVerticallyConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.centerVerticallyTo(constrainScope.parent)
    }
}
