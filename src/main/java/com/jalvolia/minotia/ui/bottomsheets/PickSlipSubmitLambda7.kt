/*
 * Defines a callback that takes a string argument and ignores it.
 */
package com.jalvolia.minotia.ui.bottomsheets

private object PickSlipSubmitLambda7 : Function1<String, Unit> {
    override fun invoke(it: String) {
    }
}
