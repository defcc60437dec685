/*
 * Throws an IllegalStateException with a fixed message on every call, propagating to the caller.
 */
package com.jalvolia.minotia.ui.devsettings

internal class ThrowSimulatedCrash(private val viewModel: DevSettingsViewModel) : () -> Unit {
    override fun invoke() {
        val it = "Simulated crash"
        throw IllegalStateException(it.toString())
    }
}
