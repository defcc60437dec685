/*
 * Maps every input, whatever it is, to null, as a default (Any?) -> Any? function.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

object EditPicksItemDefaultLambda : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
