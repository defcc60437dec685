/*
 * A single shared constrainAs block that reads the scope's parent handle and passes it, with the
 * scope's g field, 0.0f and 6, to m.I.
 */
package com.jalvolia.minotia.ui

import androidx.compose.foundation.gestures.m
import androidx.constraintlayout.compose.ConstrainScope

private object ConstrainToParentLambda : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainAs: ConstrainScope) {
        val parent = constrainAs.parent.e
        m.I(constrainAs.g, parent, 0.0f, 6)
    }

}
