/*
 * Wraps a route callback as a no-argument one that always opens the app config settings route.
 */
package com.jalvolia.minotia.ui.devsettings

/**
 * Zero-argument callback; each invoke sends the app config settings route to onNavigate.
 */
internal class AppConfigStoreNavigation(
    private val onNavigate: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onNavigate("dev-settings/app-config-settings")
    }
}
