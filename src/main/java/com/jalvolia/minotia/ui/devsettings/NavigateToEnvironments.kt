/*
 * Callback that sends the fixed environments route to the supplied navigation function.
 */
package com.jalvolia.minotia.ui.devsettings

internal class NavigateToEnvironments(private val onNavigate: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        onNavigate("dev-settings/environments")
    }
}
