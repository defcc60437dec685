/*
 * Constrain block that links an element's end edge to its parent's end; nothing else is
 * constrained.
 */
package com.minotia.header.ui

import androidx.constraintlayout.compose.ConstrainScope

internal class EndConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.end.linkTo(constrainScope.parent.end)
    }
}
