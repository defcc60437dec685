/*
 * Returns the sport name fixed at construction, the same String on every call.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

private class SportNameProvider(private val sportName: String) : () -> String {
    override fun invoke() = sportName
}
