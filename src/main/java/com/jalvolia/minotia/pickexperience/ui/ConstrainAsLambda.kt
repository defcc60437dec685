package com.jalvolia.minotia.pickexperience.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.s_2
import kotlin.jvm.internal.Lambda

/**
 * Shared stateless constraint block, so a single INSTANCE is reused across compositions.
 */
internal class ConstrainAsLambda : Lambda<Unit>(1), (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        // Links this scope's anchor to the referenced anchor with default margins.
        val tag = constrainAs.c.g
        s_2.a(constrainAs.g, tag, 0.0f, 6)
    }

    companion object {
        @JvmField
        val INSTANCE = ConstrainAsLambda()
    }
}
