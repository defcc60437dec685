/*
 * A no-argument callback that does nothing and returns Unit.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

private object UnitProviderOne : () -> Unit {
    override fun invoke() = Unit
}
