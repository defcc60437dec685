/*
 * A constraint block that pins a composable's bottom edge to the bottom of its parent
 * ConstraintLayout.
 */
package com.jalvolia.minotia.ui.bottomsheets

import androidx.constraintlayout.compose.ConstrainScope

object PickSlipReviewBottomConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            bottom.linkTo(parent.bottom)
        }
    }
}
