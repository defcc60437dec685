/*
 * A WebViewClient that passes web view events to a DkJsBridge: finished pages get the scripts
 * injected, links go to the bridge's link callback, and HTTP errors become HttpEvents for its
 * tracking callback. It tolerates callbacks the bridge has not been given yet.
 */
package com.minotia.webview.dkjsbridge

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.google.accompanist.web.AccompanistWebViewClient
import com.minotia.webview.state.HttpEvent

/**
 * The bridge's web view client: runs the bridge's user scripts in every page that finishes
 * loading (which gives the page window.dkJsBridge and window.dkAppContext), offers each link to
 * the app before the web view follows it, and reports the HTTP errors of main pages.
 */
class DkWebViewClient(private val bridge: DkJsBridge) : AccompanistWebViewClient() {

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        // The scripts run again on every finished page, since a new page does not keep the
        // previous page's JavaScript.
        bridge.userScripts.forEach { view.evaluateJavascript(it.script, null) }
    }

    /** True when the app handled the link, so the web view doesn't load it. */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A missing request lets the web view load the link itself.
        val uri = request?.url ?: return false
        return try {
            // lateinit callbacks throw UninitializedPropertyAccessException until they are set, so
            // that case also falls back to the web view.
            bridge.navigateToLinkCallBack(bridge.handleWebViewLink(uri))
        } catch (e: UninitializedPropertyAccessException) {
            false // no screen has registered its callbacks yet
        }
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?,
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        if (request == null || errorResponse == null) return
        val event = HttpEvent(
            endpoint = request.url.path.orEmpty(),
            method = request.method,
            status = errorResponse.statusCode,
        )
        try {
            bridge.trackHttpEventCallback(event)
        } catch (e: UninitializedPropertyAccessException) {
            // no screen has registered its callbacks yet
        }
    }
}
