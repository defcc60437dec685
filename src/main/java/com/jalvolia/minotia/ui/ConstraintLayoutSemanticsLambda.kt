/*
 * Wraps a Measurer as a semantics block, so each time semantics are applied it forwards the
 * receiver and that measurer to n_2.a.
 */
package com.jalvolia.minotia.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.n_2

class ConstraintLayoutSemanticsLambda(
    private val measurer: Measurer,
) : Function1<SemanticsPropertyReceiver, Unit> {

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        n_2.a(semantics, measurer)
    }

}
