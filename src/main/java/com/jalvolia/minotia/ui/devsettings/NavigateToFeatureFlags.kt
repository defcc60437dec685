/*
 * Callback that sends the fixed feature-flag route to the supplied navigation function.
 */
package com.jalvolia.minotia.ui.devsettings

internal class NavigateToFeatureFlags(private val onNavigate: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        onNavigate("dev-settings/feature-flag")
    }
}
