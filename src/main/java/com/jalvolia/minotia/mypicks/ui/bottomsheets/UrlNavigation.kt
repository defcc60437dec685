/*
 * Passes a tapped url, unchanged, straight to the web view navigation callback.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

internal class UrlNavigation(
    private val onNavigateToWebView: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(url: String): Unit {
        onNavigateToWebView(url)
    }
}
