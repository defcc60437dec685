/*
 * Constraint block that places a composable between the parent's top and the top of the given
 * reference, with its width sized to its content.
 */
package com.jalvolia.minotia.ui.bottomsheets

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class PickSlipReviewLineupSummaryConstraints(private val lineupSummaryTest: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(parent.top)
            bottom.linkTo(lineupSummaryTest.top)
            width = Dimension.wrapContent
        }
    }
}
