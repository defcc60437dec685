/*
 * Callback that sends the fixed queued-tooltips route to the supplied navigation function.
 */
package com.jalvolia.minotia.ui.devsettings

internal class NavigateToQueuedTooltips(private val onNavigate: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        onNavigate("dev-settings/queued-tooltips")
    }
}
