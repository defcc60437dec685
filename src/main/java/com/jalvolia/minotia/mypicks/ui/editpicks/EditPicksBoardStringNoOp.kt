/*
 * Accepts any String and discards it, serving as a do-nothing (String) -> Unit callback.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

private object EditPicksBoardStringNoOp : (String) -> Unit {
    override fun invoke(p1: String) = Unit
}
