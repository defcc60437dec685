/*
 * Defines a no-op callback that does nothing when it is invoked.
 */
package com.jalvolia.minotia.ui.bottomsheets

private object PickSlipSubmitLambda3 : Function0<Unit> {
    override fun invoke() {
    }
}
