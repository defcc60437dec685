/*
 * Callback that sends the fixed experiments route to the supplied navigation function.
 */
package com.jalvolia.minotia.ui.devsettings

internal class NavigateToExperiments(
    private val onNavigate: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        onNavigate("dev-settings/experiments")
    }
}
