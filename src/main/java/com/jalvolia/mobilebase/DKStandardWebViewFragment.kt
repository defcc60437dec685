/*
 * Builds a JavaScript-enabled WebView each time its view is created and wires the bridge, the
 * extra interfaces and the client listeners into it. It then loads the page from the activity's
 * view model. The view model outlives the view, so it keeps the page and its parameters while the
 * web view is destroyed along with the view.
 */
package com.jalvolia.mobilebase

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.jalvolia.mobilebase.client.listener.OnPageFinishedListener
import com.jalvolia.mobilebase.client.listener.OnShouldOverrideUrlLoadingListener
import com.minotia.webview.dkjsbridge.DkAndroidJsBridge
import java.net.URL

/**
 * Shows [configuration]'s page in a web view whose page can post bridge messages to the
 * activity's [DKStandardWebViewViewModel.messageDispatcher]; link and page-finished events go to
 * the given listeners.
 */
open class DKStandardWebViewFragment(
    private val configuration: DKWebViewConfiguration,
    private val overrideUrlLoadingListener: OnShouldOverrideUrlLoadingListener? = null,
    private val onPageFinishedListener: OnPageFinishedListener? = null,
) : Fragment() {

    private val viewModel: DKStandardWebViewViewModel by activityViewModels()

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Only the first view configures the view model. Later views reuse its page and
        // parameters, which also keeps queryParams from being merged twice.
        if (viewModel.url.isEmpty()) viewModel.configure(configuration)
        val webView = WebView(requireContext())
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = configuration.enableDomStorage
        // Registered before loading, since interfaces added later only appear after the page
        // reloads.
        webView.addJavascriptInterface(
            DkAndroidJsBridge(viewModel.messageDispatcher),
            DkAndroidJsBridge.interfaceName,
        )
        // Only interfaces put on the view model before this point reach this web view.
        viewModel.jsInterfaces.forEach { (name, jsInterface) ->
            webView.addJavascriptInterface(jsInterface, name)
        }
        webView.webViewClient = object : WebViewClient() {
            // Without a listener, false lets the web view follow every link itself.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
                overrideUrlLoadingListener?.shouldOverrideUrlLoading(view, request) ?: false

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                onPageFinishedListener?.onPageFinished(view, url)
            }
        }
        viewModel.webView = webView
        // Passes the view model's own url and pageParams, which load stores back unchanged, so
        // only the query parameters are added for this load.
        webView.load(URL(viewModel.url), viewModel, viewModel.pageParams, viewModel.queryParams)
        return webView
    }

    override fun onDestroyView() {
        // Setting it to null makes the activity's back handler finish instead of using a destroyed
        // web view.
        viewModel.webView?.destroy()
        viewModel.webView = null
        super.onDestroyView()
    }
}
