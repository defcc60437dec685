/*
 * Placement block for the contest breakdown layout; when it runs, it passes the placement scope
 * and the measured list to measurer.e.
 */
package com.jalvolia.minotia.mypicks.ui.contestbreakdown

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.u_2

class ContestBreakdownPlacement(private val measurer: u_2, private val measurables: List<Measurable>) :
    (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) =
        measurer.e(scope, measurables)
}
