/*
 * Hosts the selected tab's page in an Android WebView and reports what happens there as
 * RewardsPageActions. The factory runs once per AndroidView: it enables JavaScript and DOM
 * storage, extends the user agent, installs the bridge and sets a client that reports finished and
 * failed main-frame loads. Recomposition runs only update, which loads state.url when it differs
 * from the URL the view already shows.
 */
package com.jalvolia.marketingplatformsdk.rewards.presentation.component

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.jalvolia.marketingplatformsdk.rewards.RewardEvent
import com.jalvolia.marketingplatformsdk.rewards.exception.RewardPageWebViewHttpException
import com.jalvolia.marketingplatformsdk.rewards.exception.RewardPageWebViewLoadException
import com.jalvolia.marketingplatformsdk.rewards.presentation.action.RewardsPageAction
import com.jalvolia.marketingplatformsdk.rewards.state.RewardsState
import com.jalvolia.mobilebase.results.WebviewHttpError
import com.jalvolia.mobilebase.results.WebviewLoadError

/**
 * The selected tab's micro front end ([RewardsState.url]) in a web view. The page talks to the
 * app through the `RewardsBridge` script interface (`postMessage(name, payloadJson)`); a page
 * that fails to load puts the rewards page in its error state.
 */
@SuppressLint("SetJavaScriptEnabled")
@Suppress("UNUSED_PARAMETER") // onEvent: the page's events reach the host through its view model.
@Composable
internal fun RewardsWebView(state: RewardsState, onAction: (RewardsPageAction) -> Unit, onEvent: (RewardEvent) -> Unit) {
    // The WebView captures this holder rather than onAction, so a new lambda from recomposition
    // takes effect without rebuilding the view.
    val currentOnAction = rememberUpdatedState(onAction)
    val url = state.url
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { context ->
            WebView(context).apply {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                // Appends to the system default. The state used is the one at creation, so a later
                // userAgent change does not reach this WebView.
                settings.userAgentString = "${settings.userAgentString} ${state.userAgent}"
                // Bridge calls arrive on the WebView's JavaScript thread, not the main thread, and
                // pass the name and raw JSON on unparsed.
                addJavascriptInterface(RewardsBridge { name, payload -> currentOnAction.value(RewardsPageAction.BridgeMessage(name, payload)) }, "RewardsBridge")
                webViewClient = object : WebViewClient() {

                    override fun onPageFinished(view: WebView?, url: String?) {
                        // Reports every finished load, including reloads of the same URL; a null
                        // url is skipped.
                        url?.let { currentOnAction.value(RewardsPageAction.PageShown(it)) }
                    }

                    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError) {
                        // Only main-frame failures count, so a broken image or script inside the
                        // page does not trigger the error state.
                        if (request?.isForMainFrame == true) {
                            val cause = WebviewLoadError(request.url?.toString(), error)
                            currentOnAction.value(RewardsPageAction.LoadFailed(RewardPageWebViewLoadException(error.description.toString(), cause)))
                        }
                    }

                    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                        if (request?.isForMainFrame == true) {
                            val cause = WebviewHttpError(request.url?.toString(), errorResponse)
                            // The message is "HTTP" plus the status code, for example "HTTP 404";
                            // it reads "HTTP null" when there is no response.
                            currentOnAction.value(RewardsPageAction.LoadFailed(RewardPageWebViewHttpException("HTTP ${errorResponse?.statusCode}", cause)))
                        }
                    }
                }
            }
        },
        update = { webView -> if (url != null && webView.url != url) webView.loadUrl(url) },
    )
}

/** The script interface the rewards page's web page posts its messages to. */
private class RewardsBridge(private val onMessage: (String, String) -> Unit) {
    /**
     * This annotation is what makes postMessage callable from page JavaScript; without it the
     * bridge does nothing.
     */
    @JavascriptInterface
    fun postMessage(name: String, payloadJson: String) {
        onMessage(name, payloadJson)
    }
}
