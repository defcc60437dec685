/*
 * Gives a callback that takes a message string, discards it, and returns Unit.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

object MyPicksPickSlipSubmitStringSink : Function1<String, Unit> {
    override fun invoke(message: String) {}
}
