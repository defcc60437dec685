/*
 * Gives a zero-argument callback that ignores its call and returns Unit.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

object MyPicksPickSlipSubmitNoOp : Function0<Unit> {
    override fun invoke() {}
}
