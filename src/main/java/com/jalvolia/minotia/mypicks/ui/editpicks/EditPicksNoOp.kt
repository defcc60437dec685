/*
 * Reusable callback that does nothing, for places that require a () -> Unit.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

internal object EditPicksNoOp : () -> Unit {
    override fun invoke() = Unit
}
