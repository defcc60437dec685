/*
 * Link handler that dispatches LoadPage with the given URL to the web view store and then
 * navigates to the fixed "minotia/webview" route.
 */
package com.jalvolia.minotia.pickexperience.ui

import com.minotia.webview.state.WebViewAction
import com.minotia.webview.viewmodel.WebViewViewModel

internal class PickExperienceComposable_15_1_1_1_3(
    private val webViewViewModel: WebViewViewModel,
    private val onNavigateWebView: (String) -> Unit
) : (String) -> Unit {

    override fun invoke(url: String) {
        // The load is dispatched before navigation.
        webViewViewModel.store.dispatcher(WebViewAction.LoadPage(url))
        onNavigateWebView("minotia/webview")
    }

}
