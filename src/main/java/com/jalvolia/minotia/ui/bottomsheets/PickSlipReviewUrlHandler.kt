/*
 * Passes each URL unchanged to the supplied web view navigation callback.
 */
package com.jalvolia.minotia.ui.bottomsheets

class PickSlipReviewUrlHandler(
    private val onNavigateToWebView: (url: String) -> Unit,
) : (url: String) -> Unit {
    override fun invoke(url: String) {
        onNavigateToWebView(url)
    }
}
