/*
 * Callback that sends the fixed cookie-settings route to the supplied navigation function.
 */
package com.jalvolia.minotia.ui.devsettings

internal class NavigateToCookieSettings(
    private val onNavigate: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        onNavigate("dev-settings/cookie-settings")
    }
}
