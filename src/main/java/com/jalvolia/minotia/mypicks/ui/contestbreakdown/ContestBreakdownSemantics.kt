/*
 * Semantics block for the contest breakdown layout; it forwards the receiver together with the
 * measurer to x_2.a.
 */
package com.jalvolia.minotia.mypicks.ui.contestbreakdown

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.u_2
import androidx.constraintlayout.compose.x_2

class ContestBreakdownSemantics(private val measurer: u_2) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) =
        x_2.a(semantics, measurer)
}
