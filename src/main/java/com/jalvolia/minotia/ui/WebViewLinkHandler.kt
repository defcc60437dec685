/*
 * Same as PromotionWebViewLinkHandler without the dialog step: it dispatches LoadUrl for the url,
 * then navigates to the "minotia/webview" route.
 */
package com.jalvolia.minotia.ui

import com.minotia.webview.state.WebViewAction
import com.minotia.webview.viewmodel.WebViewViewModel

internal class WebViewLinkHandler(
    private val webViewViewModel: WebViewViewModel,
    private val onNavigateWebView: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(url: String) {
        webViewViewModel.store
            .dispatch
            .invoke(WebViewAction.LoadUrl(url))
        onNavigateWebView.invoke("minotia/webview")
    }
}
