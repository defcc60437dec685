/*
 * Opens a promotion link in the in-app web view. It runs the promotion's onClick when both the
 * promotion and its onClick are set, loads the url into the web view store, then navigates to the
 * "minotia/webview" route.
 */
package com.jalvolia.minotia.ui

import androidx.compose.runtime.o1_2
import com.minotia.webview.state.WebViewAction
import com.minotia.webview.viewmodel.WebViewViewModel
import dialog.DialogState

internal class PromotionWebViewLinkHandler(
    private val webViewViewModel: WebViewViewModel,
    private val onNavigateWebView: (String) -> Unit,
    private val dialogState: o1_2<DialogState>,
) : (String) -> Unit {
    override fun invoke(url: String) {
        dialogStateOf(dialogState).promotion?.onClick?.invoke()
        webViewViewModel.store
            .dispatch
            .invoke(WebViewAction.LoadUrl(url))
        onNavigateWebView.invoke("minotia/webview")
    }
}
