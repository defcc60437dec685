/*
 * A WebViewClient that reacts to load errors: it keeps the default handling, sets the shared
 * Compose loading flag to finished on the main dispatcher, and passes the error on to the caller's
 * callback.
 */
package com.jalvolia.minotia.pickexperience.ui.competition

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class BetRadarWebViewClient(
    private val coroutineScope: CoroutineScope,
    private val onReceivedErrorCallback: (WebResourceError?) -> Unit,
    private val loadingFinishedState: MutableState<Boolean>,
) : WebViewClient() {
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?,
    ) {
        super.onReceivedError(view, request, error)
        // The flag is set in a launched coroutine rather than directly, so the error callback on
        // the next line can run before the flag becomes true.
        coroutineScope.launch(Dispatchers.Main) { loadingFinishedState.markBetRadarLoadingFinished() }
        onReceivedErrorCallback(error)
    }
}
