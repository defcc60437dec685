/*
 * A shared callback that does nothing, for handlers with no action.
 */
package com.jalvolia.minotia.ui.bottomsheets

object PickSlipReviewNoOp : () -> Unit {
    override fun invoke() {
        return
    }
}
