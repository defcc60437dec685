/*
 * A thin composable over accompanist's WebView that adds an error overlay and passes onRelease on
 * as onDispose.
 */
package com.minotia.webview.ui

import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.web.AccompanistWebChromeClient
import com.google.accompanist.web.AccompanistWebViewClient
import com.google.accompanist.web.WebViewNavigator
import com.google.accompanist.web.WebViewState
import com.google.accompanist.web.rememberWebViewNavigator

/**
 * The app's web view: accompanist's WebView, with [errorContent] shown over it while the current
 * page has load errors; [onRelease] gets the web view when it leaves the composition.
 */
@Composable
fun AppWebView(
    state: WebViewState,
    modifier: Modifier = Modifier,
    captureBackPresses: Boolean = true,
    navigator: WebViewNavigator = rememberWebViewNavigator(),
    onCreated: (WebView) -> Unit = {},
    client: AccompanistWebViewClient = AccompanistWebViewClient(),
    chromeClient: AccompanistWebChromeClient = AccompanistWebChromeClient(),
    errorContent: @Composable () -> Unit = {},
    onRelease: (WebView) -> Unit = {},
) {
    // The Box lets both children share the bounds of the given modifier.
    Box(modifier) {
        // The name is fully qualified because the imported WebView is android.webkit.WebView, the
        // type the callbacks receive.
        com.google.accompanist.web.WebView(
            state = state,
            captureBackPresses = captureBackPresses,
            navigator = navigator,
            onCreated = onCreated,
            onDispose = onRelease,
            client = client,
            chromeClient = chromeClient,
        )
        // Drawn after the web view inside the Box, so it sits on top; when the error list is empty
        // it leaves the composition.
        if (state.errorsForCurrentRequest.isNotEmpty()) errorContent()
    }
}
