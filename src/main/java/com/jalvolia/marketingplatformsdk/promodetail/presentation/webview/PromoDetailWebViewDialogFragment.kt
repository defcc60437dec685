/*
 * Shows the detail page in a WebView inside a dialog. A JavaScript interface forwards the page's
 * messages to the shared detail repository. The WebViewClient reports load progress through
 * onWebViewLoad and turns main-frame load or HTTP failures into error events, and dismissing the
 * dialog calls onDismissRequest. Callers set configuration and the callbacks before the view is
 * created, because the URL is loaded once in onCreateView.
 */
package com.jalvolia.marketingplatformsdk.promodetail.presentation.webview

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import com.google.gson.JsonParser
import com.jalvolia.marketingplatformsdk.promodetail.data.repository.DefaultPromoDetailRepository
import com.jalvolia.marketingplatformsdk.promodetail.exception.PromoDetailWebViewHttpException
import com.jalvolia.marketingplatformsdk.promodetail.exception.PromoDetailWebViewLoadException
import com.jalvolia.marketingplatformsdk.promodetail.presentation.viewmodel.RepositoryEvent
import com.jalvolia.mobilebase.DKWebViewConfiguration

/**
 * The promotion detail page in a dialog. The page calls `dkAndroidJsBridge.invokeAction(json)`
 * with `{name, payloadJson}`; the message goes to the detail repository.
 */
class PromoDetailWebViewDialogFragment : DialogFragment() {
    /**
     * Called with false when any page starts loading and with true when it finishes, so later
     * navigations inside the view toggle it again.
     */
    var onWebViewLoad: ((Boolean) -> Unit)? = null
    var onDismissRequest: (() -> Unit)? = null
    /**
     * This is read only in onCreateView, so changing it afterwards does not reload the page.
     */
    var configuration: DKWebViewConfiguration? = null

    /**
     * This is the same instance PromoDetailViewModel.create uses, so bridge messages and load
     * errors reach its collector.
     */
    private val repository = DefaultPromoDetailRepository.instance

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            // The page's script needs JavaScript enabled to call the bridge registered on the next
            // line.
            settings.javaScriptEnabled = true
            addJavascriptInterface(Bridge(), "dkAndroidJsBridge")
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    onWebViewLoad?.invoke(false)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    onWebViewLoad?.invoke(true)
                }

                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    // Only main-frame failures count, so a failed subresource such as an image
                    // does not produce an error event.
                    if (request?.isForMainFrame == true) {
                        // tryEmit does not block the UI thread. If subscribers exist and the
                        // buffer is full, the error is dropped.
                        repository.events.tryEmit(
                            RepositoryEvent.ErrorEvent(PromoDetailWebViewLoadException(error?.description.toString()))
                        )
                    }
                }

                override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                    // As with load errors, only the main frame counts. The status reads as null
                    // when no response object came.
                    if (request?.isForMainFrame == true) {
                        repository.events.tryEmit(
                            RepositoryEvent.ErrorEvent(PromoDetailWebViewHttpException("HTTP ${errorResponse?.statusCode}"))
                        )
                    }
                }
            }
            // Without a configuration nothing loads, and the dialog shows an empty web view.
            configuration?.let { loadUrl(it.url) }
        }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, whether by the user or from code, after the fragment's own
        // handling.
        onDismissRequest?.invoke()
    }

    /** What the page calls; messages arrive on a background thread. */
    private inner class Bridge {
        /**
         * The WebView calls this on a background thread, so receive and its handlers run off the
         * main thread. tryEmit lets them publish without switching threads.
         */
        @JavascriptInterface
        fun invokeAction(json: String) {
            // Malformed JSON, a non-object or a missing name throws here, outside receive's error
            // handling, so such a message produces no error event.
            val message = JsonParser.parseString(json).asJsonObject
            // A missing payloadJson defaults to an empty JSON object. The payload arrives as a
            // JSON string that receive parses a second time.
            repository.receive(message.get("name").asString, message.get("payloadJson")?.asString ?: "{}")
        }
    }
}
