/*
 * A no-argument callback that does nothing when invoked and returns Unit.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

private object UnitProviderTwo : () -> Unit {
    override fun invoke() = Unit
}
