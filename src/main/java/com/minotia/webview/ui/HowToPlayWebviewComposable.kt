/*
 * Shows the how-to-play page in a web view. It registers a JavaScript interface that calls
 * closeSheet, dispatches a page load for howToPlayUrl, then renders MinoTiaWebViewComposable with
 * the same view model and callbacks.
 */
package com.minotia.webview.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import com.minotia.webview.dkjsbridge.PsxAndroidJsInterface
import com.minotia.webview.state.WebViewAction
import com.minotia.webview.viewmodel.WebViewViewModel

@Composable
fun HowToPlayComposable(
    howToPlayUrl: String,
    webViewViewModel: WebViewViewModel = hiltViewModel(),
    closeSheet: () -> Unit,
    init: () -> Unit = {},
    openNewWebView : (String) -> Unit,
    onNavigateSecureDeposit : () -> Unit,
) {

    // The constant Unit key runs init once on entering composition, not on recomposition.
    LaunchedEffect(Unit) {
        init.invoke()
    }
    // This and the page load below sit outside any effect, so they run on every recomposition.
    webViewViewModel.addJsInterfaces(
        PsxAndroidJsInterface(closeSheet) to "PsxAndroidJsInterface"
    )

    webViewViewModel.store.dispatch.invoke(WebViewAction.LoadPage(howToPlayUrl))

    MinoTiaWebViewComposable(
        viewModel = webViewViewModel,
        onNavigateSecureDeposit = onNavigateSecureDeposit,
        onDismissCallback = closeSheet,
        openNewWebViewCallBack = openNewWebView
    )
}
